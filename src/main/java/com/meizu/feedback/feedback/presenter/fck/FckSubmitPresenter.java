/*
 * Backs the free-form feedback form: it collects text, contact, frequency and images, saves or
 * updates drafts, and submits. initDependencies must run first, since it creates the image list,
 * draft store and submit request. The host then calls any of initArguments, initDraftArguments,
 * loadDraft and initAppArguments, which overwrite the same category and flag fields, so the last
 * call wins. submit also needs the params factory that only initArguments creates. imageInfos
 * holds picked images (type 0) followed by an add-image item (type 1). A successful submit builds
 * an upload Bundle, clears a loaded draft and records the content for the duplicate check.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;
import com.meizu.feedback.feedback.entity.fck.SubmitSuccessInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.LocationHelper;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.auth.MzAccountAuthHelper;

import contract.SubmitView;

import app.draft.DraftDbHelper;

import app.file.FileUtils2;
import app.file.ImageUtils;

import app.net.feedback.SubmitRequest;

import app.resources2.DrawableRes;
import app.resources2.StringRes;

import presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import event.SubmitEvent;

import java.util.ArrayList;
import java.util.List;

public class FckSubmitPresenter extends BasePresenter {
    /**
     * Created by initDependencies and handed out by getImageInfos. Type-1 entries are add-image
     * placeholders that removeAddImageItems strips before upload.
     */
    private List imageInfos;
    private LocationHelper locationUtils;
    private DraftDbHelper draftRepository;
    /**
     * Stays -1 until an init method, loadDraft or setCategoryId assigns it.
     */
    private int categoryId = -1;
    private String categoryName;
    /**
     * Non-null only after loadDraft found a draft. It decides whether a successful submit clears a
     * draft, and updateDraft and notifyDraftChanged depend on it.
     */
    private DraftInfo draftInfo;
    private SubmitRequest submitRequest;
    private int needLog;
    private String apkVersion;
    private String thirdPartyVersion;
    private FckSubmitParamsFactory paramsFactory;
    private int needScreenShot;
    private int isRawImage;
    private int identityPid;
    private int identityId;
    private String logPath;
    private String desDir;
    private int isFromFlyme;
    private SubmitView view;
    /**
     * Counts non-200 responses since the last success. submit refuses once this reaches 3, and a
     * success sets it back to 0.
     */
    private int submitRetryCount = 0;
    private final Context hostContext;
    private int sourceId;
    private String version;
    private int qaType;

    public FckSubmitPresenter(Activity activity, SubmitView view) {
        super(activity);
        this.view = view;
        hostContext = activity;
    }

    /**
     * The upload Bundle is built first, and building it removes the add-image items. Only then is
     * the view told of completion, and the draft is cleared only when one was loaded.
     */
    private void afterSubmitSuccess(int qaId) {
        buildSubmitBundle(qaId);
        view.onSubmitComplete(qaId);
        if (draftInfo != null) {
            notifyDraftChanged();
        }
    }

    /**
     * Matches by path through ImageInfo.checkExists, so picking the same file twice adds it only
     * once.
     */
    private boolean imageExists(String nameWithPath) {
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo info = (ImageInfo) imageInfos.get(i);
            if (info.checkExists(nameWithPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Written only after a successful response; these two prefs are what canSubmit compares
     * against.
     */
    private void saveLastSubmit(String contentText) {
        Log.d("FckSubmitPresenter", "saveLastSubmit: ");
        FeedbackPrefs.putLong2(hostContext, "last_submit_time", System.currentTimeMillis());
        FeedbackPrefs.putString2(hostContext, "last_submit", contentText);
    }

    /**
     * Image data goes in only if real images remain once the add-image items are removed. For
     * example, [photoA, add item] gives imageSize 1 and one path. With no images, both keys are
     * absent rather than 0 or empty.
     */
    private void buildSubmitBundle(int qaId) {
        removeAddImageItems();
        Bundle bundle = new Bundle();
        int size = imageInfos.size();
        if (size > 0) {
            bundle.putInt("imageSize", size);
            ArrayList<String> pictures = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                pictures.add(((ImageInfo) imageInfos.get(i)).getNameWithPath());
            }
            bundle.putStringArrayList("images_path_list", pictures);
        }
        bundle.putString("access_token", MzAccountAuthHelper.getCachedToken());
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "submit UserQuestion Id = " + qaId);
        bundle.putString("question_id", String.valueOf(qaId));
        bundle.putString("need_log", String.valueOf(needLog));
        bundle.putString("app_name", categoryName);

        bundle.putInt("is_raw_image", isRawImage);
        bundle.putInt("identity_pid", identityPid);
        bundle.putInt("identity_id", identityId);
        bundle.putString("log_path", logPath);
        bundle.putString("des_dir", desDir);
        view.onSubmitSuccess(bundle);
    }

    private void showSubmitError() {
        // Shown for both refusal reasons in submit: a duplicate within the interval, or too many
        // failures.
        view.showToast(hostContext.getString(StringRes.submit_not_allowed));
    }

    // Rejects the same content submitted again within the configured interval
    private boolean canSubmit(String contentText) {
        long now = System.currentTimeMillis();
        long lastSubmitTime = FeedbackPrefs.getLong2(hostContext, "last_submit_time");
        String lastSubmitContent = FeedbackPrefs.getString3(hostContext, "last_submit");
        // Both conditions must hold to block. For example, identical text sent again before
        // FeedbackConfig.requestTimeoutMs has passed since the last success is refused. Different
        // text, or the same text after the interval, passes.
        boolean checkSubmitTwoIntervals = (now - lastSubmitTime <
                FeedbackConfig.requestTimeoutMs) && contentText.equals(lastSubmitContent);
        Log.d("FckSubmitPresenter", "checkSubmitTwoIntervals: "
                + "now=" + now
                + " lastTime=" + lastSubmitTime
                + " lastContent=" + lastSubmitContent
                + " checkSubmitTwoIntervals=" + checkSubmitTwoIntervals
        );
        return !checkSubmitTwoIntervals;
    }

    /**
     * A null bundle changes nothing and also skips creating locationUtils and paramsFactory, and
     * submit needs paramsFactory. An absent is_raw_image explicitly defaults to 0, and the other
     * absent ints default to 0 as well.
     */
    public void initArguments(Bundle bundle) {
        if (bundle == null) {
            FeedbackCommonUtils.logInfo("FckSubmitPresenter", "Error initArguments bundle is null");
            return;
        }

        categoryId = bundle.getInt("category_id");
        categoryName = bundle.getString("label_title");
        thirdPartyVersion = bundle.getString("third_party_version");
        isRawImage = bundle.getInt("is_raw_image", 0);
        identityPid = bundle.getInt("identity_pid");
        identityId = bundle.getInt("identity_id");
        logPath = bundle.getString("log_path");
        desDir = bundle.getString("des_dir");
        isFromFlyme = bundle.getInt("is_from_flyme");
        qaType = bundle.getInt("type");
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", " id = "
                + categoryId + " title = " + categoryName
                + " version = " + thirdPartyVersion + " isRawImage = " + isRawImage + " isFromFlyme = " + isFromFlyme
                + " mQaType = " + qaType);

        locationUtils = LocationHelper.getInstance(getActivity().getApplicationContext());
        locationUtils.startLocating();
        paramsFactory = new FckSubmitParamsFactory();
    }

    public void initDraftArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        categoryName = bundle.getString("label_title");
        categoryId = bundle.getInt("category_id");
        needLog = bundle.getInt("is_log", 0);
        // need_screenshot is stored as a string. An absent key gives "1" and so 1, while a
        // non-numeric value makes parseInt throw NumberFormatException.
        needScreenShot = Integer.parseInt(bundle.getString("need_screenshot", "1"));
    }

    /**
     * Needs initDependencies first, because the image list is refilled in place. A draft with null
     * images leaves the current list as it was. Draft values replace any category, flags and
     * version set before.
     */
    public void loadDraft(Bundle bundle) {
        draftInfo = (DraftInfo) bundle.getSerializable("draft");
        FeedbackCommonUtils.logDebug("FckSubmitPresenter", "draftInfos = " + draftInfo);
        if (draftInfo == null) {
            return;
        }

        categoryName = draftInfo.getTitle();
        categoryId = draftInfo.getCategoryId();
        needLog = draftInfo.getNeedLog();
        needScreenShot = draftInfo.getNeedScreenShot();
        thirdPartyVersion = draftInfo.getThirdPartVersion();
        if (draftInfo.getImageInfos() != null) {
            imageInfos.clear();
            imageInfos.addAll(draftInfo.getImageInfos());
        }
    }

    /**
     * An absent or empty version becomes "v2", and the log and screenshot flags are both forced to
     * 1. categoryName here comes from "appName", not "label_title".
     */
    public void initAppArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String appName = bundle.getString("appName");
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "appName = " + appName);

        String tempVersion = bundle.getString("version");
        if (TextUtils.isEmpty(tempVersion)) {
            tempVersion = "v2";
        }
        version = tempVersion;
        categoryName = appName;
        String tempValue = bundle.getString("categoryId");
        // A missing "categoryId" gives -1, which the category check in submitQuestion treats as no
        // category; a value that is not numeric throws.
        sourceId = tempValue == null ? -1 : Integer.parseInt(tempValue);
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "mSId = " + sourceId);
        needLog = 1;
        needScreenShot = 1;
    }

    /**
     * Must run before any method that touches imageInfos, draftRepository or submitRequest. Token
     * errors from submitting are forwarded to view.OnTokenError.
     */
    public void initDependencies() {
        draftRepository = new DraftDbHelper();
        submitRequest = new SubmitRequest();
        submitRequest.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("FckSubmitPresenter", "OnTokenError");
                view.OnTokenError();
            }
        });
        imageInfos = new ArrayList<ImageInfo>();
        apkVersion = AppUtils.getVersionName(getActivity().getApplicationContext(), "com.meizu.feedback");
    }

    /**
     * First counts type-0 and type-1 items in each list; any count mismatch means changed. When
     * the counts match, paths are compared index by index, with a null path treated as empty. For
     * example, [a, add] against [b, add] has equal counts but differs at index 0, so the result is
     * true.
     */
    public boolean hasImageChanged(List nowImageList, List imageInfos) {
        int numImage = 0, numAddImage = 0;
        int numNowImage = 0, numNowAddImage = 0;
        for (int i = 0; i < nowImageList.size(); i++) {
            ImageInfo imageInfo = (ImageInfo) nowImageList.get(i);
            if (imageInfo.getType() == 0) {
                numNowImage++;
            } else if (imageInfo.getType() == 1) {
                numNowAddImage++;
            }
        }

        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo imageInfo = (ImageInfo) imageInfos.get(i);
            if (imageInfo.getType() == 0) {
                numImage++;
            } else if (imageInfo.getType() == 1) {
                numAddImage++;
            }
        }
        if (numImage != numNowImage || numAddImage != numNowAddImage) {
            return true;
        }
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "image size = " + nowImageList.size());
        for (int i = 0; i < nowImageList.size(); i++) {
            String name1 = ((ImageInfo) imageInfos.get(i)).getNameWithPath();
            if (name1 == null) {
                name1 = "";
            }
            String name2 = ((ImageInfo) nowImageList.get(i)).getNameWithPath();
            if (name2 == null) {
                name2 = "";
            }
            if (!name1.equals(name2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fileList extra takes precedence and each of its Uris is added. Only without it is the
     * single data Uri used, and a missing Uri adds nothing.
     */
    public void handleImageIntent(Context activity, Intent data) {
        ArrayList<Uri> uriList = data.getParcelableArrayListExtra("fileList");
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "list : " + (null != uriList));
        if (uriList != null) {
            for (Uri uri : uriList) {
                addImageFromUri(activity, uri);
            }
        } else {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            addImageFromUri(activity, uri);
        }
    }

    /**
     * Asks for a new fix only when no location is known yet.
     */
    public void refreshLocation() {
        if (locationUtils != null && TextUtils.isEmpty(LocationHelper.getCurrentLocation())) {
            Log.d("FckSubmitPresenter", "requestLocation: ");
            locationUtils.startLocating();
        }
    }

    /**
     * Creation and update times share one millisecond string on the draft and on every image, so a
     * fresh draft starts with matching stamps. imageInfos is attached as it is, add-image item
     * included.
     */
    public void saveDraft(String content, String contact, int frequencyType) {
        DraftInfo tempInfo = new DraftInfo();
        tempInfo.setTitle(categoryName);
        tempInfo.setContent(content);
        tempInfo.setContact(contact);
        tempInfo.setType(frequencyType);
        tempInfo.setNeedLog(needLog);
        tempInfo.setNeedScreenShot(needScreenShot);
        tempInfo.setCategoryId(categoryId);
        tempInfo.setApkVersion(apkVersion);
        tempInfo.setThirdPartVersion(thirdPartyVersion);
        String curMill = String.valueOf(System.currentTimeMillis());
        tempInfo.setCreateTime(curMill);
        tempInfo.setDraftUpdateTime(curMill);
        for (ImageInfo imageInfo : (List<ImageInfo>) imageInfos) {
            imageInfo.setCreateTime(curMill);
            imageInfo.setImageUpdateTime(curMill);
        }
        tempInfo.setImageInfos(imageInfos);
        draftRepository.saveDraft(tempInfo);
    }

    public void setCategoryId(int categoryId) {
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "setCategoryId categoryId =" + categoryId);
        this.categoryId = categoryId;
    }

    /**
     * A null or empty name falls back to a string resource. Which resource is chosen depends on
     * whether the type read in initArguments is 3.
     */
    public void setCategoryName(String name) {
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "setCategoryName categoryName =" + name);
        if (name == null || name.isEmpty()) {
            if (qaType == 3) {
                categoryName = hostContext.getString(StringRes.category_name_for_type_three);
            } else {
                categoryName = hostContext.getString(StringRes.category_name_default);
            }
        } else {
            categoryName = name;
        }
    }

    /**
     * Resolves the file path through MediaStore. If no file path can be found for it, the image
     * is not added.
     */
    public void addImageFromUri(Context activity, Uri data) {
        if (data == null) {
            return;
        }
        String picturePath = "";
        Cursor cur = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cur = activity.getContentResolver().query(data, filePathColumn, null, null, null);
            if (cur != null) {
                // Only the first row is read. If the query throws, the trace is printed and
                // picturePath stays empty.
                cur.moveToFirst();
                int columnIndex = cur.getColumnIndex(filePathColumn[0]);
                picturePath = cur.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "picturePath = " + picturePath);
        if (imageExists(picturePath)) {
            FeedbackCommonUtils.logInfo("FckSubmitPresenter", "image exists already");
            return;
        }
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setUri(data.toString());
        imageInfo.setNameWithPath(picturePath);
        imageInfo.setName(FileUtils2.getFileNameWithoutExtension(picturePath));
        imageInfo.setFormatAndSize(FileUtils2.getFileLabel(picturePath));
        // Thumbnail steps: decodeSampled with 300 by 300, fixOrientation by the file's path, then
        // roundCorners with 35.0f. refreshThumbnails uses the same steps.
        Bitmap bitmap = ImageUtils.decodeSampled(picturePath, 300, 300);
        bitmap = ImageUtils.fixOrientation(picturePath, bitmap);
        bitmap = ImageUtils.roundCorners(bitmap, 35.0f);
        imageInfo.setThumbnail(bitmap);
        imageInfo.setType(0);
        // An image added while editing a loaded draft takes the draft's creation time.
        if (draftInfo != null) {
            imageInfo.setCreateTime(draftInfo.getCreateTime());
        }
        imageInfo.saveImageToLocal();
        if (TextUtils.isEmpty(imageInfo.getNameWithPath())) {
            return;
        }
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "setImageInfo, imageList = " + imageInfos.toString());
        // Insert before the last item so the add-image entry stays at the end
        if (imageInfos.size() >= 1) {
            imageInfos.add(imageInfos.size() - 1, imageInfo);
        }
    }

    /**
     * Rebuilds every thumbnail. An add-image item with no path gets the placeholder drawable
     * again; every other item is decoded from its path with the same sampling, orientation and
     * rounding as addImageFromUri.
     */
    public void refreshThumbnails(Context activity) {
        FeedbackCommonUtils.logDebug("FckSubmitPresenter", "mImageInfoList = " + imageInfos.toString());
        if (imageInfos == null || imageInfos.size() == 0) {
            return;
        }

        for (ImageInfo imageInfo : (List<ImageInfo>) imageInfos) {
            if (imageInfo.getType() == 1 && TextUtils.isEmpty(imageInfo.getNameWithPath())) {
                imageInfo.setThumbnail(ViewUtils.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), DrawableRes.add_image_placeholder, null)));
            } else {
                Bitmap src = ImageUtils.decodeSampled(imageInfo.getNameWithPath(), 300, 300);
                src = ImageUtils.fixOrientation(imageInfo.getNameWithPath(), src);
                src = ImageUtils.roundCorners(src, 35.0f);
                imageInfo.setThumbnail(src);
            }
        }
    }

    /**
     * Returns false without sending when canSubmit refuses or three failures have piled up,
     * showing the not-allowed toast. True only means the request was sent. The question id slot is
     * always 0 here, and version and sourceId come from initAppArguments. On 200, the first
     * returned qaId drives afterSubmitSuccess and an add_commit event, resets the failure count
     * and records the content. Any other code counts a failure and calls view.onSubmitFailed.
     */
    public boolean submit(Context context, final String content, String contact, int frequencyType) {
        if (!canSubmit(content) || submitRetryCount >= 3) {
            showSubmitError();
            return false;
        }

        submitRequest.loadData(new IRxSubscriber() {
            public void handleResult(BaseEntity data) {
                beginUpdate();
                if (data.getCode() != 200) {
                    submitRetryCount++;
                    view.onSubmitFailed();
                    UsageStatsUtils.onEventWithValue("feedback_submit", "FckSubmitActivity", "submit_result", "fail");
                } else {
                    int qaId = ((SubmitSuccessInfo) data.getData().get(0)).getQaId();
                    afterSubmitSuccess(qaId);
                    EventBus.getDefault().post(new SubmitEvent("add_commit", qaId, content, categoryName));
                    submitRetryCount = 0;
                    saveLastSubmit(content);
                    UsageStatsUtils.onEventWithValue("feedback_submit", "FckSubmitActivity", "submit_result", "success");
                }
                endUpdate();
            }

            @Override
            public void onSubscribeSuccess(Object o) {
                handleResult((BaseEntity) o);
            }
        }, paramsFactory.buildSubmitParams(context, categoryId, 0, content, contact, frequencyType, categoryName, thirdPartyVersion,
                apkVersion, version, sourceId, isFromFlyme));
        return true;
    }

    /**
     * Requires a draft from loadDraft. Only update times change here, so the creation times from
     * saveDraft stay as they were.
     */
    public void updateDraft(String content, String contact, int frequencyType) {
        FeedbackCommonUtils.logInfo("FckSubmitPresenter", "updateDraft getCategoryName = " + getCategoryName() + " mCategoryId =" + categoryId);
        draftInfo.setContent(content);
        draftInfo.setContact(contact);
        draftInfo.setType(frequencyType);
        draftInfo.setTitle(getCategoryName());
        draftInfo.setCategoryId(categoryId);
        String curMill = String.valueOf(System.currentTimeMillis());
        draftInfo.setDraftUpdateTime(curMill);
        for (ImageInfo imageInfo : (List<ImageInfo>) imageInfos) {
            imageInfo.setImageUpdateTime(curMill);
        }

        draftInfo.setImageInfos(imageInfos);
        draftRepository.updateDraft(draftInfo);
    }

    @Override
    public String getPageName() {
        return categoryName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != locationUtils) {
            if (locationUtils.isGpsEnabled()) {
                FeedbackCommonUtils.logInfo("FckSubmitPresenter", "onDestroy closeGPS");
                locationUtils.closeGps();
            }
        }

        // Called without a null check, so initDependencies must have run before the presenter is
        // destroyed.
        submitRequest.onDestroy();
    }

    /**
     * Appends the type-1 placeholder at the end. addImageFromUri only inserts before the last
     * item, so this has to be added before any picked image can be inserted.
     */
    public void addAddImageItem(Context activity) {
        ImageInfo imageInfo = new ImageInfo();
        Bitmap bitmap = ViewUtils.drawableToBitmap(ResourcesCompat.getDrawable(activity.getResources(), DrawableRes.add_image_placeholder, null));
        imageInfo.setThumbnail(bitmap);
        imageInfo.setType(1);
        imageInfos.add(imageInfo);
    }

    /**
     * Needs a loaded draftInfo. It removes that draft from the store and posts a change_draft
     * SubmitEvent on the default EventBus.
     */
    public void notifyDraftChanged() {
        draftRepository.clearDraft(draftInfo);
        EventBus.getDefault().post(new SubmitEvent("change_draft"));
    }

    public void removeAddImageItems() {
        // Removing at i moves the next item into slot i, so i is stepped back to check that item
        // too.
        for (int i = 0; i < imageInfos.size(); i++) {
            ImageInfo info = (ImageInfo) imageInfos.get(i);
            if (info.getType() == 1) {
                imageInfos.remove(i--);
            }
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        FeedbackCommonUtils.logDebug("FckSubmitPresenter", "getCategoryName mLabelTitle =" + categoryName);
        return categoryName;
    }

    public DraftInfo getDraft() {
        return draftInfo;
    }

    public List getImageInfos() {
        return imageInfos;
    }

    public int getSourceId() {
        return sourceId;
    }
}
