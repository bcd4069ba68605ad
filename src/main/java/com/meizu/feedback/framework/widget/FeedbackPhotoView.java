package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo that loads its image from a URL through the image pipeline, decoded down to
 * the given size, and tells a listener when loading starts and ends.
 */
public class FeedbackPhotoView extends PhotoView {

    public interface OnLoadingViewListener {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    private OnLoadingViewListener loadingListener;

    public FeedbackPhotoView(Context context) {
        super(context);
    }

    public FeedbackPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadingView(OnLoadingViewListener listener) {
        this.loadingListener = listener;
    }

    /**
     * A null or empty URL loads nothing and ends loading at once.
     */
    public void loadImage(String url, ResizeOptions resizeOptions) {
        if (loadingListener != null) {
            loadingListener.onLoadingStarted();
        }
        if (url == null || url.isEmpty()) {
            finishLoading();
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(resizeOptions)
                .build();
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap once this returns, so the view keeps a copy.
                if (bitmap != null) {
                    setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                }
                finishLoading();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                finishLoading();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void finishLoading() {
        if (loadingListener != null) {
            loadingListener.onLoadingFinished();
        }
    }
}
