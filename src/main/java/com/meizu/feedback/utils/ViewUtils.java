/*
 * UI helpers for the feedback screens: turning views and drawables into bitmaps, building text
 * with inline images in front, mapping type codes to labels, loading images through Glide and
 * Fresco, filling thumbnail slots, and opening image viewers. Most image setters follow the same
 * guards: a null view or URL is logged and ignored, and an exception from setting the image is
 * caught and logged. The network loaders also reject text that does not start with "http".
 * setSimpleDraweeImage sends paths that are not http to setLocalImage, and setThumbViews and
 * setSimpleDraweeImageById both build on it. startImageBrowserActivity hands off to
 * animateAndOpenImageBrowser, which opens the pager only after a short fade ends.
 */
package com.meizu.feedback.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meizu.feedback.feedback.activity.ImagePagerActivity;
import com.meizu.feedback.framework.widget.CenteredImageSpan;

import holder.ViewHolder;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;

public abstract class ViewUtils {
    private static final String TAG = "ViewUtils";
    /**
     * Four view resource ids, filled by an anonymous subclass's initializer block.
     */
    public static final ArrayList allTypeIds = new ArrayList() {
        {
            add(ViewResourceIds.type_1);
            add(ViewResourceIds.type_2);
            add(ViewResourceIds.type_3);
            add(ViewResourceIds.type_4);
        }
    };
    /**
     * The same ids as allTypeIds without type_4.
     */
    public static final ArrayList partialTypeIds = new ArrayList() {
        {
            add(ViewResourceIds.type_1);
            add(ViewResourceIds.type_2);
            add(ViewResourceIds.type_3);
        }
    };

    /**
     * Measures the view with specs built from zero, lays it out at its measured size from the
     * origin, and returns the view's own drawing cache rather than a new bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Each bitmap gets a span over its own seven-character "[label]" placeholder, so the images
     * come in order before the text. With two bitmaps the spans cover 0 to 7 and 7 to 14, and str
     * starts at 14. With no bitmaps the result is just str.
     */
    public static SpannableStringBuilder buildSpannableWithImages(Context context, String str, int type, Bitmap... bitmaps) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        int start = 0;
        for (Bitmap bitmap : bitmaps) {
            spannableStringBuilder.append("[label]");
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, bitmap);
            // The image's accessibility description is set only on Android R or later, as reported
            // by FeedbackCommonUtils, and it uses the label for the given type.
            if (FeedbackCommonUtils.isAndroidROrLater()) {
                centeredImageSpan.setContentDescription(getTypeLabel(context, type));
            }
            int end = start + "[label]".length();
            spannableStringBuilder.setSpan(centeredImageSpan, start, end, 17);
            start = end;
        }
        spannableStringBuilder.append(str);
        return spannableStringBuilder;
    }

    /**
     * -1 means no type and gets its own label. Codes 0 to 8 map to their own labels, and any other
     * code reuses the label for 6.
     */
    public static String getTypeLabel(Context context, int type) {
        if (type != -1) {
            switch (type) {
                case 0:
                    return context.getString(StringRes.type_label_0);
                case 1:
                    return context.getString(StringRes.type_label_1);
                case 2:
                    return context.getString(StringRes.type_label_2);
                case 3:
                    return context.getString(StringRes.type_label_3);
                case 4:
                    return context.getString(StringRes.type_label_4);
                case 5:
                    return context.getString(StringRes.type_label_5);
                case 6:
                    return context.getString(StringRes.type_label_6);
                case 7:
                    return context.getString(StringRes.type_label_7);
                case 8:
                    return context.getString(StringRes.type_label_8);
                default:
                    return context.getString(StringRes.type_label_6);
            }
        }
        return context.getString(StringRes.type_label_none);
    }

    /**
     * The drawable must report a positive intrinsic width and height, because createBitmap rejects
     * a size of zero or less. The drawable is stretched to fill the whole bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Looks up the split-mode manager by reflection and asks it for the activity's split
     * rectangle, returning the Boolean it gives. The Rect is only the out-argument the method
     * signature needs. If the class or a method is missing, or a call fails, the exception is
     * printed and false is returned.
     */
    public static boolean isActivitySplitMode(Activity activity) {
        boolean splitMode = false;
        try {
            Class<?> cls = Class.forName("meizu.splitmode.FlymeSplitModeManager");
            Object manager = cls.getMethod("getInstance", Context.class).invoke(null, activity);
            Rect rect = new Rect();
            splitMode = (Boolean) cls.getMethod("getActivitySplitRect", Activity.class, rect.getClass()).invoke(manager, activity, rect);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return splitMode;
    }

    /**
     * A null or empty path is ignored. Glide is bound to the application context, so the load
     * follows the application's lifecycle rather than that of any activity.
     */
    public static void loadImageWithGlide(ImageView imageView, String str) {
        if (str == null || str.isEmpty()) {
            return;
        }
        Glide.with(LitePalApplication.getContext()).load(str).into(imageView);
    }

    public static void setDraweeImageUri(SimpleDraweeView simpleDraweeView, String str) {
        if (str == null || str.isEmpty()) {
            return;
        }
        simpleDraweeView.setImageURI(Uri.parse(str));
    }

    /**
     * Loads the image, and once the final image arrives, resizes the view. The width is
     * targetWidth, or the image's own width when targetWidth is 0, and the height keeps the
     * image's aspect ratio. For example, an 800×600 image with targetWidth 400 gives 400 × 600 /
     * 800 = 300, so the view becomes 400×300.
     */
    public static void loadScaledDraweeImage(final SimpleDraweeView simpleDraweeView, String str, final int targetWidth) {
        // These layout params are read once and changed later inside the callback, so the view
        // must already have layout params when this is called.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener baseControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object obj, Animatable animatable) {
                // The untyped overrides cast the Object to Fresco's ImageInfo and forward it to
                // the typed overloads below.
                onFinalImageSet(id, (ImageInfo) obj, animatable);
            }

            @Override
            public void onFailure(String id, Throwable th) {
                th.printStackTrace();
            }

            @Override
            public void onIntermediateImageSet(String id, Object obj) {
                onIntermediateImageSet(id, (ImageInfo) obj);
            }

            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                FeedbackCommonUtils.logInfo(ViewUtils.TAG, "onFinalImageSet imageInfo =" + imageInfo);
                // A null image info leaves the view's size as it is.
                if (imageInfo == null) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                int requestedWidth = targetWidth;
                if (requestedWidth != 0) {
                    layoutParams.width = requestedWidth;
                } else {
                    layoutParams.width = width;
                }
                ViewGroup.LayoutParams params = layoutParams;
                // keep the image's aspect ratio for the chosen width
                params.height = (int) ((float) (params.width * height) / width);
                simpleDraweeView.setLayoutParams(params);
                FeedbackCommonUtils.logInfo(ViewUtils.TAG, "onFinalImageSet layoutParams =" + layoutParams);
            }

            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }
        };
        // This null check runs only after the listener is built. A null path just logs, and the
        // view keeps its current controller.
        if (str == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error imagePath is null");
            return;
        }
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(baseControllerListener).setUri(Uri.parse(str)).build();
        try {
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error setSimpleDraweeImage,setController exception e =" + e);
        }
    }

    /**
     * A path that names an existing file is turned into a file URI, and anything else is parsed as
     * a URI string. The decode is downsized toward 300×300. Passing the view's current controller
     * as the old one lets the builder reuse it.
     */
    public static void setLocalImage(SimpleDraweeView simpleDraweeView, String str) {
        if (simpleDraweeView == null) {
            FeedbackCommonUtils.logInfo(TAG, "setLocalImage error  image is null");
            return;
        }
        if (str == null) {
            FeedbackCommonUtils.logInfo(TAG, "setLocalImage error url is null");
            return;
        }
        FeedbackCommonUtils.logDebug(TAG, "url = " + str + " Uri = " + Uri.parse(str));
        File file = new File(str);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(file.isFile() ? Uri.fromFile(file) : Uri.parse(str)).setResizeOptions(new ResizeOptions(300, 300)).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).build();
        try {
            simpleDraweeView.setController(controller);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error setSimpleDraweeImage,setController exception e =" + e);
        }
    }

    /**
     * Only text that starts with "http" is loaded, which also lets https through. Anything else is
     * logged and skipped, and the view keeps its current image.
     */
    public static void setNetworkImageUri(SimpleDraweeView simpleDraweeView, String str) {
        FeedbackCommonUtils.logDebug(TAG, "setNetworkImageView url = " + str);
        if (simpleDraweeView == null) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error  image is null");
            return;
        }
        if (str == null) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error url is null");
            return;
        }
        if (!str.startsWith("http")) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error is not url");
            return;
        }
        Uri uri = Uri.parse(str);
        try {
            simpleDraweeView.setImageURI(uri);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error setSimpleDraweeImage,setImageURI exception e =" + e);
        }
    }

    /**
     * Replaces the view's hierarchy on every call with a new one, rounded by the given corner
     * radii in the order top-left, top-right, bottom-right, bottom-left, with a 500 ms fade. The
     * URL is loaded only after that.
     */
    public static void setRoundedNetworkImage(Context context, SimpleDraweeView simpleDraweeView, String str, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        FeedbackCommonUtils.logDebug(TAG, "setNetworkImageView url = " + str);
        if (simpleDraweeView == null) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error  image is null");
            return;
        }
        if (str == null) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error url is null");
            return;
        }
        if (!str.startsWith("http")) {
            FeedbackCommonUtils.logInfo(TAG, "setNetworkImageView error is not url");
            return;
        }
        try {
            Uri uri = Uri.parse(str);
            simpleDraweeView.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)).setFadeDuration(500).build());
            simpleDraweeView.setImageURI(uri);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error setSimpleDraweeImage,setImageURI exception e =" + e);
        }
    }

    /**
     * The view found under viewId must be a SimpleDraweeView, or the cast throws.
     */
    public static void setSimpleDraweeImageById(ViewHolder viewHolder, int viewId, String str) {
        setSimpleDraweeImage((SimpleDraweeView) viewHolder.getView(viewId), str);
    }

    public static void setSimpleDraweeImage(SimpleDraweeView simpleDraweeView, String str) {
        FeedbackCommonUtils.logDebug(TAG, "setSimpleDraweeImage, url = " + str);
        if (simpleDraweeView == null) {
            FeedbackCommonUtils.logInfo(TAG, "setSimpleDraweeImage, error  image is null");
            return;
        }
        if (str == null) {
            FeedbackCommonUtils.logInfo(TAG, "setSimpleDraweeImage, error url is null");
            return;
        }
        // Text that is not http is treated as a local path or URI and passed to setLocalImage.
        if (!str.startsWith("http")) {
            FeedbackCommonUtils.logInfo(TAG, "setSimpleDraweeImage, error is not begin with http");
            setLocalImage(simpleDraweeView, str);
            return;
        }
        Uri uri = Uri.parse(str);
        // A focus point of (0,0) puts the anchor at the image's top-left corner for scale types
        // that crop around the focus point.
        PointF pointF = new PointF(0.0f, 0.0f);
        simpleDraweeView.getHierarchy().setActualImageFocusPoint(pointF);
        try {
            simpleDraweeView.setImageURI(uri);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error setSimpleDraweeImage,setImageURI exception e =" + e);
        }
    }

    /**
     * Fills the first min(URL count, id count) slots and shows them, then hides the slots after
     * the last URL. With 2 URLs and 4 ids, slots 0 and 1 get images and slots 2 and 3 are hidden.
     * URLs beyond the number of ids are ignored.
     */
    public static void setThumbsByIds(app.adapter.ViewHolder viewHolder, List viewIds, List imageUrls) {
        if (imageUrls == null || viewIds == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error imageUrls or viewIds is null");
            return;
        }
        int size = imageUrls.size();
        int count = Math.min(size, viewIds.size());
        for (int i = 0; i < count; i++) {
            FeedbackCommonUtils.logDebug(TAG, "setThumbs view =" + viewIds.get(i) + "  imageUrl = " + ((String) imageUrls.get(i)));
            viewHolder.setImageUri((Integer) viewIds.get(i), (String) imageUrls.get(i));
            viewHolder.setVisibleIf((Integer) viewIds.get(i), true);
        }
        // size starts at the URL count, so only slots that got no URL are hidden. When there are
        // at least as many URLs as ids, this loop does nothing.
        while (size < viewIds.size()) {
            FeedbackCommonUtils.logDebug(TAG, "setThumbs view gone  i =" + size);
            viewHolder.setVisibleIf((Integer) viewIds.get(size), false);
            size++;
        }
    }

    /**
     * Works the same way as setThumbsByIds but on the views themselves. Each filled view goes
     * through setSimpleDraweeImage and gets visibility 0, and views with no URL get visibility 8.
     * Every view must be a SimpleDraweeView.
     */
    public static void setThumbViews(List views, List imageUrls) {
        if (imageUrls == null || views == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error imageUrls or viewIds is null");
            return;
        }
        int size = imageUrls.size();
        int count = Math.min(size, views.size());
        for (int i = 0; i < count; i++) {
            FeedbackCommonUtils.logDebug(TAG, "setThumbs view =" + views.get(i) + "  imageUrl = " + ((String) imageUrls.get(i)));
            setSimpleDraweeImage((SimpleDraweeView) views.get(i), (String) imageUrls.get(i));
            ((SimpleDraweeView) views.get(i)).setVisibility(0);
        }
        FeedbackCommonUtils.logDebug(TAG, "imageUrlsSize = " + size + "   views.size = " + views.size());
        while (size < views.size()) {
            ((SimpleDraweeView) views.get(size)).setVisibility(8);
            size++;
        }
    }

    /**
     * A null context or view does nothing. Otherwise the soft keyboard is requested from the input
     * method service for this view.
     */
    public static void showSoftInput2(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method")).showSoftInput(view, 2);
    }

    /**
     * Builds a view intent that carries the photo list and start position, collects the package of
     * every activity that can handle it, and grants each of those packages access to the photos
     * served by the app's own provider before starting the intent. photoList must hold strings.
     */
    public static void openGalleryPhoto(Activity activity, int position, Uri uri, ArrayList photoList) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putStringArrayListExtra("notepaper_photo_list", photoList);
        intent.putExtra("notepaper_photo_position", position);
        intent.putExtra("notepaper_custom_view", true);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(524288);
        List packageNames = new ArrayList();
        try {
            Iterator<ResolveInfo> it = activity.getPackageManager().queryIntentActivities(intent, 65536).iterator();
            while (it.hasNext()) {
                packageNames.add(it.next().activityInfo.packageName);
            }
        } catch (Exception e) {
            packageNames.add("com.meizu.media.gallery");
        }
        Iterator packageIterator = packageNames.iterator();
        while (packageIterator.hasNext()) {
            String packageName = (String) packageIterator.next();
            Iterator photoIterator = photoList.iterator();
            while (photoIterator.hasNext()) {
                String photo = (String) photoIterator.next();
                // Only entries that contain the app's provider authority get a grant. Null entries
                // and other URIs are skipped.
                if (photo != null && photo.contains("com.meizu.feedback.provider")) {
                    activity.grantUriPermission(packageName, Uri.parse(photo), 3);
                }
            }
        }
        try {
            activity.startActivity(intent);
            FeedbackCommonUtils.logInfo(TAG, "start Gallery Activity");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the tapped view to 30% opacity and back over 300 ms. Only when the animation ends does
     * it start ImagePagerActivity with the URL array and index. A cancelled animator also reports
     * its end, so the pager opens in that case as well.
     */
    public static void animateAndOpenImageBrowser(final Context context, View view, final int index, final String[] urls) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f, 1.0f);
        animator.setDuration(300L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", index);
                intent.addFlags(335544320);
                context.startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * The view's tag must be the Integer index of the tapped image. A null tag is logged and
     * nothing happens, and a null list does nothing. List items must be strings, because they are
     * copied into a String array.
     */
    public static void startImageBrowserActivity(Context context, View view, List list) {
        if (view.getTag() == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error startImageBrowserActivity view Tag is null");
            return;
        }
        if (list != null) {
            animateAndOpenImageBrowser(context, view, (Integer) view.getTag(), (String[]) list.toArray(new String[list.size()]));
        }
    }
}
