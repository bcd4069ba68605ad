/*
 * Exposes a native bridge to the web page in a WebView: JavaScript calls doAndroidAction with an
 * action name and a JSON string, and the matching single-String method of this class runs on the
 * main thread. That method is looked up by reflection in a map filled at construction. Handlers
 * read callback function names from the JSON, keep them as JsCallBuilder fields, and later answer
 * by loading a javascript: URL into the WebView. Picture selection spans several steps:
 * selectPicture opens the gallery, handlePictureSelected receives the result Intent, thumbnails
 * are encoded on a worker thread, and the stored image paths are reused by startSubmit and
 * uploadImage. Token, back-press, loading-dialog and store-auth handlers share state through the
 * fields and the Hawk store.
 */
package com.meizu.feedback.hybrid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.feedback.entity.UploadStoreResultInfo;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FileUtils3;
import com.meizu.feedback.utils.HawkUtils;
import com.meizu.feedback.utils.LocationHelper;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import feedback.auth.AuthListener;
import feedback.auth.MzAccountAuthHelper;

import dialog.LoadingDialog;

import event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

import app.file.FileUtils2;
import app.file.ImageUtils;

import flyme.support.v7.app.AlertDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.resources2.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ListUtils;

@Keep
public class JsAndroidBridge {

    private static final String TAG = "JsAndroidBridge";

    /**
     * Extra key under which the gallery result carries its list of selected image Uris.
     */
    private static final String KEY_FILE_LIST = "fileList";
    private static final String KEY_TOAST_STRING = "toastString";
    private static final String PARAM_CANCELABLE = "cancelable";
    private static final String PARAM_MESSAGE = "message";

    private WebView mWebView;
    private final Context mContext;
    private final Activity mActivity;

    /**
     * Page callbacks saved from earlier bridge calls and answered later; the select-picture and
     * token callbacks are cleared after one answer, while the back callback stays until
     * removeBackListener.
     */
    private JsCallBuilder mSelectPictureCallback;
    private JsCallBuilder mBackPressedCallback;
    private JsCallBuilder mNotifyImageLoadingCallback;
    private JsCallBuilder mTokenCallback;
    private JsCallBuilder mUploadImageCallback;

    /**
     * Lock held around every read and write of mLoadingDialog in startWaiting and stopWaiting.
     */
    private final Object mLoadingDialogSyncObj = new Object();
    private LoadingDialog mLoadingDialog;
    /**
     * Paths of the current selection, set in handlePictureSelected; only the first is used for
     * submit and upload, and an entry is empty when its Uri gave no image path.
     */
    private List<String> mImagePaths;

    /**
     * Set from isFinishOnCancel by getToken(String); when true, handleTokenCancel finishes the
     * activity.
     */
    private boolean mFinishPageWhenTokenError;

    /**
     * Maps an action name to its handler and is filled by registerBridges; doAndroidAction ignores
     * any action that is not in it.
     */
    private HashMap<String, Method> mMethodMap = new HashMap<String, Method>();

    /**
     * Entry point for the page. WebView calls JavaScript interface methods on its own background
     * thread rather than the UI thread, so the handler is posted to the main handler. Unknown
     * actions do nothing, and the return value is always null because the handler's result is
     * dropped after posting.
     */
    @JavascriptInterface
    public String doAndroidAction(String action, final String json) {
        FeedbackCommonUtils.logInfo(TAG, "doAndroidAction action " + action + " json " + json);
        final Method method = mMethodMap.get(action);
        FeedbackCommonUtils.logInfo(TAG, "doAndroidAction mMethodMap Method = " + method);
        if (method != null) {
            // run the registered bridge method on the main thread
            FeedbackCommonUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    FeedbackCommonUtils.logInfo(TAG, "callJsMethod: " + action);
                    callJsMethod(method, json);

                }
            });
        }
        return null;
    }

    /**
     * The method map is built here so that handlers exist before the page can call in. mContext
     * holds the application context for the auth helper, while mActivity is used for dialogs and
     * for starting activities.
     */
    public JsAndroidBridge(WebView webView, Activity activity) {
        mWebView = webView;
        mContext = activity.getApplicationContext();
        mActivity = activity;
        registerBridges();
    }

    /**
     * Invokes the handler on this instance with the raw JSON. Void handlers yield null, which
     * casts to String without error. An exception thrown inside a handler arrives wrapped in
     * InvocationTargetException and, like the other reflection failures, is only logged.
     */
    private String callJsMethod(Method method, String json) {
        try {
            return (String) method.invoke(this, json);
        } catch (NullPointerException e) {
            FeedbackCommonUtils.logInfo(TAG, "NullPointerException " + e);
        } catch (IllegalArgumentException e) {
            FeedbackCommonUtils.logInfo(TAG, "IllegalArgumentException " + e);
        } catch (IllegalAccessException e) {
            FeedbackCommonUtils.logInfo(TAG, "IllegalAccessException " + e);
        } catch (InvocationTargetException e) {
            FeedbackCommonUtils.logInfo(TAG, "InvocationTargetException " + e);
        } catch (ClassCastException e) {
            FeedbackCommonUtils.logInfo(TAG, "ClassCastException " + e);
        }
        return null;
    }

    /**
     * Requests a 300 by 300 thumbnail for each path off the UI thread and Base64-encodes it,
     * keeping list order so the thumbnails line up with mImagePaths; a path whose bitmap is null
     * gives a null entry. The results go back to the UI thread because they end in a WebView call.
     */
    private void encodeThumbnailImage(final List<String> paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> thumbnails = new ArrayList<>(paths.size());
                for (String path : paths) {
                    thumbnails.add(bitmapToBase64(ImageUtils.getThumbnail(path, 300, 300)));
                }
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendThumbnailImages(thumbnails);
                    }
                });
            }
        }).start();
    }

    /**
     * Answers the select-picture callback with one JSON object whose imageList and imageSizes
     * fields are themselves JSON array strings, so the page must parse them again; for example,
     * images of 1024 and 2048 bytes give imageSizes as the text "[1024,2048]". The callback is
     * dropped afterwards even when the selection was empty and nothing was sent.
     */
    private void sendThumbnailImages(List<String> thumbnails) {
        if (mSelectPictureCallback != null) {
            List<Long> sizeBytes = new ArrayList<>(mImagePaths.size());
            if (mImagePaths.size() > 0) {
                for (String path : mImagePaths) {
                    sizeBytes.add(FileUtils3.getFileSize(path));
                }
                FeedbackCommonUtils
                        .logInfo(TAG, "imageList toJSONString: " + JSON.toJSONString(mImagePaths));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imageList", JSON.toJSONString(thumbnails));
                jsonObject.put("imageSizes", JSON.toJSONString(sizeBytes));
                FeedbackCommonUtils.logInfo(TAG, jsonObject.toJSONString());
                mSelectPictureCallback.setArgs(jsonObject.toString()).loadInWebView(mWebView);
            }
            mSelectPictureCallback = null;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100; Base64.DEFAULT wraps the output with line breaks.
     * Closing a ByteArrayOutputStream has no effect, so toByteArray still works after close. The
     * bitmap is recycled on every path, so callers must not use it afterwards, and a null bitmap
     * yields null.
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Only a method declared in this class that takes exactly one String matches, which is why
     * getToken(String) is picked over getToken(boolean); a miss is logged and returns null.
     */
    private Method findJsMethod(String methodName) {
        Method m = null;
        try {
            m = JsAndroidBridge.class.getDeclaredMethod(methodName, String.class);
            FeedbackCommonUtils.logInfo(TAG, "findJsMethod m  = " + m);
        } catch (NoSuchMethodException e) {
            FeedbackCommonUtils.logInfo(TAG, "Error NoSuchMethodException e = " + e);
        }
        return m;
    }

    /**
     * Stores the page's back handler; handleBackPressed calls it with no arguments until
     * removeBackListener clears it.
     */
    public void addBackListener(String json) {
        Log.d(TAG, "=====addbacklisener======" + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String callbackName = obj.getString("callback");
            mBackPressedCallback = JsCallBuilder.create("").setMethod(callbackName);
        }
    }

    /**
     * Skipped once the activity is destroyed; a failure in onBackPressed is logged instead of
     * being thrown to the reflective caller.
     */
    public void back(String json) {
        FeedbackCommonUtils.logInfo(TAG, "back");
        if (!FeedbackCommonUtils.isActivityDestroyed(mActivity)) {
            try {
                mActivity.onBackPressed();
            } catch (Exception e) {
                FeedbackCommonUtils.logInfo(TAG, "back exception " + e.getMessage());
            }
        }
    }

    public void backToMain(String json) {
        FeedbackCommonUtils.logInfo(TAG, "backToMain: " + json);
        Intent intent = new Intent(mActivity, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    public void countStoreUsageStats(String json) {
        FeedbackCommonUtils.logInfo(TAG, "countStoreUsageStats: " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            // The event key comes from the page; the page name is fixed to the store auth screen.
            String key = obj.getString("usage_stats_type");
            UsageStatsUtils.onEvent(key, "StoreAuthActivity");
        }
    }

    /**
     * Lets the host route a back press to the page: true means the stored page callback was
     * invoked, and false means no listener is set.
     */
    public boolean handleBackPressed() {
        if (mBackPressedCallback != null) {
            mBackPressedCallback.setArgs().loadInWebView(mWebView);
            return true;
        }
        return false;
    }

    public void getLocation(String json) {
        FeedbackCommonUtils.logInfo(TAG, "getLocation json-- " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String callbackName = obj.getString("callback");
            // Answers at once with the helper's city, province and address as a JSON object
            // literal.
            JsCallBuilder callBuilder = JsCallBuilder.create("").setMethod(callbackName);
            JSONObject params = new JSONObject();
            params.put("cityName", LocationHelper.getCityName());
            params.put("province", LocationHelper.getProvinceName());
            params.put("address", LocationHelper.getCurrentLocation());
            callBuilder.setArgs(params.toString()).loadInWebView(mWebView);
        }
    }

    /**
     * The callback is stored before any token work so that both the cached path and the async
     * fetch can answer it. isForceUpdate and isFinishOnCancel read as false when absent. The
     * cached token is reused only if it is non-empty, the Flyme account is logged in and the user
     * id is unchanged; otherwise getToken(boolean) fetches a new one.
     */
    public void getToken(String json) {
        FeedbackCommonUtils.logInfo(TAG, "getToken json-- " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String callbackName = obj.getString("callback");
            FeedbackCommonUtils.logInfo(TAG, "getToken callbackName = " + callbackName);
            mTokenCallback = JsCallBuilder.create("").setMethod(callbackName);
            boolean forceUpdate = obj.getBooleanValue("isForceUpdate");
            mFinishPageWhenTokenError = obj.getBooleanValue("isFinishOnCancel");

            String authToken = MzAccountAuthHelper.getCachedToken();
            Context context = mActivity.getApplicationContext();
            if (TextUtils.isEmpty(authToken) || !MzAccountAuthHelper.isFlymeLogin(context) ||
                    MzAccountAuthHelper.isUserChanged(context, MzAccountAuthHelper.getUserId(context))) {
                getToken(forceUpdate);
            } else {
                handleTokenUpload(authToken);
                FeedbackCommonUtils.logInfo(TAG, "getToken onSuccess");
            }
        }
    }

    /**
     * Fetches a token asynchronously through the account helper. On success, a changed user first
     * clears the saved store auth state, then a LoginEvent is posted and the token is sent. Errors
     * go to handleTokenCancel. When login is needed, the login screen starts with request code 100
     * and the saved store auth state is cleared.
     */
    public void getToken(boolean forceUpdate) {
        new MzAccountAuthHelper(mContext, new AuthListener() {
            @Override
            public void onSuccess(String authToken, boolean forceUpdate) {
                FeedbackCommonUtils.logInfo(TAG, "getToken onSuccess");
                if (MzAccountAuthHelper
                        .isUserChanged(mContext, MzAccountAuthHelper.getUserId(mContext))) {
                    removeStoreAuthState();
                }
                EventBus.getDefault().post(new LoginEvent("login_success"));
                handleTokenUpload(authToken);
            }

            @Override
            public void onError2(int errorCode) {
                FeedbackCommonUtils.logInfo(TAG, "getToken onError errorCode " + errorCode);
                handleTokenCancel();
            }

            @Override
            public void onLoginIntent(Intent intent) {
                mActivity.startActivityForResult(intent, 100);
                removeStoreAuthState();
            }

            @Override
            public void onUserChanged(String changedId) {

            }
        }).fetchToken(forceUpdate);
    }

    /**
     * Leaves the page open unless the last getToken asked to finish on cancel; the token callback
     * is not answered on this path.
     */
    private void handleTokenCancel() {
        if (mFinishPageWhenTokenError) {
            if (!FeedbackCommonUtils.isActivityDestroyed(mActivity)) {
                mActivity.finish();
            }
        }
    }

    /**
     * Sends {"value": token} to the stored callback once and clears it, so later tokens are not
     * delivered until the page calls getToken again. An empty token, a missing callback or a reset
     * WebView sends nothing.
     */
    public void handleTokenUpload(String authToken) {
        if (TextUtils.isEmpty(authToken)) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("value", authToken);
        if (mTokenCallback != null && mWebView != null) {
            mTokenCallback.setArgs(params.toJSONString()).loadInWebView(mWebView);
            mTokenCallback = null;
        }
        FeedbackCommonUtils.logInfo(TAG, "getToken execute");
    }

    public void printJsMsg(String json) {
        FeedbackCommonUtils.logInfo(TAG, "printJsMsg: " + json);
    }

    public void removeBackListener(String json) {
        Log.d(TAG, "=====removebacklisener======");
        mBackPressedCallback = null;
    }

    /**
     * Detaches from the WebView and drops the handlers; after this, loadInWebView skips the null
     * WebView, so no answer reaches the page.
     */
    public void reset() {
        mWebView = null;
        if (mMethodMap != null) {
            mMethodMap.clear();
            mMethodMap = null;
        }
    }

    /**
     * Also annotated for direct calls from the page, in which case it runs on the WebView's
     * JavaScript thread instead of through the main-thread post in doAndroidAction. picChangeCb
     * receives the thumbnails and picLoadCb is told when loading starts; selectCount reads 0 when
     * missing.
     */
    @JavascriptInterface
    public void selectPicture(String json) {
        FeedbackCommonUtils.logInfo(TAG, "selectPicture: " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String selectPictureFunc = obj.getString("picChangeCb");
            String notifyPictureLoading = obj.getString("picLoadCb");
            mSelectPictureCallback = JsCallBuilder.create("").setMethod(selectPictureFunc);
            mNotifyImageLoadingCallback = JsCallBuilder.create("").setMethod(notifyPictureLoading);
            int selectCount = obj.getIntValue("selectCount");
            openGalleyAddImg(selectCount);
        }
    }

    /**
     * Persists the page's store auth result under the same three keys that removeStoreAuthState
     * deletes, so the key names must stay in step.
     */
    public void setAuthState(String json) {
        FeedbackCommonUtils.logInfo(TAG, "setAuthState: " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            HawkUtils.putValue("store_auth_state", obj.getInteger("state"));
            HawkUtils.putValue("store_auth_reason", obj.getInteger("reason"));
            HawkUtils.putValue("store_auth_name", obj.getString("store"));
        }
    }

    /**
     * Clears the reference even if the dialog was already closed, so a later startWaiting always
     * creates a new dialog.
     */
    public void stopWaiting(String json) {
        FeedbackCommonUtils.logInfo(TAG, json);
        synchronized (mLoadingDialogSyncObj) {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Empty input leaves any current dialog untouched. Otherwise a dialog that is showing is
     * dismissed first so only the newest is visible. cancelable reads false when absent, and if
     * the JSON does not parse no new dialog is shown.
     */
    public void startWaiting(String json) {
        if (mActivity == null || TextUtils.isEmpty(json)) {
            return;
        }
        synchronized (mLoadingDialogSyncObj) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

            JSONObject obj = JsonUtils.parseJsonObject(json);
            if (obj != null) {
                String message = obj.getString(PARAM_MESSAGE);
                boolean cancelable = obj.getBooleanValue(PARAM_CANCELABLE);
                mLoadingDialog = LoadingDialog.show(mActivity, "", message, cancelable);
            }
        }
    }

    /**
     * Requires the first selected image to exist on disk. With no selection the path is empty,
     * File("") does not exist, and the user gets a toast instead. The page's submitFunc is then
     * called with no arguments.
     */
    public void startSubmit(String json) {
        FeedbackCommonUtils.logInfo(TAG, "startSubmit -- " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String imagePath = "";
            if (!ListUtils.isEmpty(mImagePaths)) {
                imagePath = mImagePaths.get(0);
            }

            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                DialogHelper
                        .showToast(mActivity, mActivity.getString(StringRes.selectImageFirst), 0);
                return;
            }
            String submitFuncName = obj.getString("submitFunc");
            JsCallBuilder callBuilder = JsCallBuilder.create("").setMethod(submitFuncName);
            callBuilder.setArgs().loadInWebView(mWebView);
        }
    }

    /**
     * Shows a dialog with texts from the page. Confirm logs type 1 and closes; cancel logs type 2,
     * closes and runs the page back listener through handleBackPressed. Cancelling with the back
     * key calls the activity's onBackPressed, and touches outside do not cancel.
     */
    public void showAlertDialog(String json) {
        FeedbackCommonUtils.logInfo(TAG, "showAlertDialog: " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String title = obj.getString("title");
            String message = obj.getString("message");
            String confirm = obj.getString("confirm");
            String cancel = obj.getString("cancel");
            AlertDialog.Builder build = new AlertDialog.Builder(mActivity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UsageStatsUtils.onEventWithValue("click_store_auth_confirm",
                                            "StoreAuthActivity", "type", "1");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                    );
            build.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UsageStatsUtils.onEventWithValue("click_store_auth_confirm",
                                    "StoreAuthActivity", "type", "2");
                            handleBackPressed();
                        }
                    }
            ).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mActivity.onBackPressed();
                }
            });

            AlertDialog dialog = build.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * The Hawk.isBuilt check keeps these deletes from running before Hawk is initialised.
     */
    private void removeStoreAuthState() {
        if (Hawk.isBuilt()) {
            Hawk.delete("store_auth_state");
            Hawk.delete("store_auth_reason");
            Hawk.delete("store_auth_name");
        }
    }

    /**
     * Tells the page, with no arguments, that image loading has started, before the thumbnails are
     * encoded.
     */
    private void notifyImageLoading() {
        if (mNotifyImageLoadingCallback != null) {
            mNotifyImageLoadingCallback.setArgs().loadInWebView(mWebView);
        }
    }

    /**
     * Targets the gallery's album picker explicitly, with multi-select and a limit of selectCount
     * files; the result comes back with request code 101. If the gallery is absent, the exception
     * is only printed and the stored picture callbacks stay unanswered.
     */
    private void openGalleyAddImg(int selectCount) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setComponent(new ComponentName(
                    "com.meizu.media.gallery",
                    "com.meizu.media.gallery.AlbumManagerActivity"));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra("no-rotate", true);
            intent.putExtra("gallery-multi-select", true);
            intent.setType("image/*");
            intent.putExtra("filesLimit", selectCount);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            mActivity.startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each name must equal a declared method that takes one String, because findJsMethod looks
     * methods up by name; a name without one is skipped without error. All sixteen names here
     * match such a method.
     */
    private void registerBridges() {
        registerMethod("toast");
        registerMethod("back");
        registerMethod("addBackListener");
        registerMethod("removeBackListener");
        registerMethod("getToken");
        registerMethod("selectPicture");
        registerMethod("startWaiting");
        registerMethod("stopWaiting");
        registerMethod("uploadImage");
        registerMethod("setAuthState");
        registerMethod("getLocation");
        registerMethod("backToMain");
        registerMethod("showAlertDialog");
        registerMethod("countStoreUsageStats");
        registerMethod("startSubmit");
        registerMethod("printJsMsg");
    }

    private void registerMethod(String action) {
        Method method = findJsMethod(action);
        if (method != null) {
            mMethodMap.put(action, method);
        }
    }

    /**
     * 显示Toast， method of action："toast"。
     */
    public void toast(String json) {
        // Unlike the other handlers, this parses without JsonUtils, so a JSONException reaches
        // callJsMethod as an InvocationTargetException and is logged there. The toast is posted to
        // the main handler again, which defers it to a later loop turn.
        JSONObject param = JSON.parseObject(json);
        final String message = param.getString(KEY_TOAST_STRING);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        FeedbackCommonUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showToast(mActivity, message, 0);
            }
        });
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It returns the
     * path only when FileUtils2 accepts it as an image file, and an empty string for a null
     * cursor, a non-image or any exception; the cursor is closed in every case.
     */
    private String getPathFromUri(Uri imageUri) {
        String realPath = "";
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = mActivity.getContentResolver().query(imageUri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(proj[0]);
                realPath = cursor.getString(column_index);
                if (FileUtils2.isImageFile(realPath)) {
                    return realPath;
                }
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            realPath = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return realPath;
    }

    /**
     * Takes the gallery result: a multi-select list under fileList, or else the single Uri from
     * getData. Null Uris are skipped and unresolvable ones become empty paths.
     */
    public void handlePictureSelected(Intent data) {
        List<Uri> uriList = data.getParcelableArrayListExtra(KEY_FILE_LIST);
        List<String> paths = new ArrayList<String>();
        if (uriList != null) {
            for (Uri imageUri : uriList) {
                if (imageUri != null) {
                    paths.add(getPathFromUri(imageUri));
                }
            }
        } else {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                paths.add(getPathFromUri(imageUri));
            }
        }

        // A new selection whose first path equals the current first path is ignored entirely; for
        // example, current [a, b] and new [a, c] keeps [a, b] and sends nothing to the page.
        if (!ListUtils.isEmpty(mImagePaths) && !ListUtils.isEmpty(paths) && TextUtils
                .equals(mImagePaths.get(0), paths.get(0))) {
            return;
        }
        // Order matters: the page is told loading has begun, then the paths are stored, because
        // sendThumbnailImages reads sizes from mImagePaths once encoding finishes.
        notifyImageLoading();
        mImagePaths = paths;

        encodeThumbnailImage(paths);
    }

    /**
     * Posts verify_id and the first selected image as multipart form data, with the file part
     * named store_auth_image. The callback is kept in a field and answered with the server's code
     * and message; a null body or a network failure sends nothing to the page.
     */
    public void uploadImage(String json) {
        FeedbackCommonUtils.logInfo(TAG, "uploadImage: " + json);
        JSONObject obj = JsonUtils.parseJsonObject(json);
        if (obj != null) {
            String uploadImageFunc = obj.getString("callback");
            mUploadImageCallback = JsCallBuilder.create("").setMethod(uploadImageFunc);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            String verifyId = obj.getString("verify_id");
            FeedbackCommonUtils.logInfo(TAG, verifyId + "");
            builder.addFormDataPart("verify_id", verifyId);
            String imagePath = "";
            if (!ListUtils.isEmpty(mImagePaths)) {
                imagePath = mImagePaths.get(0);
            }
            FeedbackCommonUtils.logInfo(TAG, imagePath);
            File file = new File(imagePath);
            try {
                builder.addFormDataPart("file", "store_auth_image",
                        RequestBody.create(MediaType.parse("image/*"), file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiManager.getInstance().getDefaultApi().uploadStoreAuthImage(builder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            UploadStoreResultInfo resultInfo = (UploadStoreResultInfo) response
                                    .body();
                            if (resultInfo == null) {
                                return;
                            }
                            JSONObject object = new JSONObject();
                            object.put("code", resultInfo.getCode());
                            object.put("message", resultInfo.getMessage());
                            mUploadImageCallback.setArgs(object.toString())
                                    .loadInWebView(mWebView);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }
}
