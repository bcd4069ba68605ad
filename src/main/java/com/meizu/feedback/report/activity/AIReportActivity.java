/*
 * Report form shown as a lite popup. The user toggles labels in a FlexboxLayout, and its last
 * child opens a free-text input instead of toggling. Tapping submit disables the form and requests
 * a token. postLoginSuccess then posts a multipart form of app, device, text, label and chat
 * fields through aiAccuse. If the server answers 200 with a data value, the image copied earlier
 * from the caller's content URI is handed to UploadFileService with that value as question id.
 * submitPending links the stages: it blocks label taps and editing and gates the token and login
 * callbacks.
 */
package com.meizu.feedback.report.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.meizu.common.widget.MzButton;
import com.meizu.feedback.framework.base.activity.BaseLitePopupActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.service.UploadFileService;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.NetworkErrors;

import resources.ArrayRes;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import resources.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import feedback.auth.MzAccountAuthHelper;

import app.file.FileUtils2;

import device.DeviceUtils;

import document.UriFileInfo;

import network.NetworkUtil;

import okhttp3.MultipartBody;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import flyme.support.v7.widget.LitePopupContentFrameLayout;
import flyme.support.v7.widget.PopupNestedScrollingLayout;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 举报
 */

public class AIReportActivity extends BaseLitePopupActivity implements View.OnClickListener {
    private static final String TAG = "AIReportActivity";
    //第三方应用信息
    private String appName, appVersion;
    //选中标签
    private FlexboxLayout labelLayout;
    //输入内容
    private AppCompatEditText contentInput;
    /**
     * Shows length/300 once the text passes 200 characters and is hidden otherwise.
     */
    private TextView counterView;
    //当前是否正在提交
    private boolean submitPending = false;
    /**
     * Also serves as the view used to post the ellipsis loop and the image-copy result back to the
     * main thread.
     */
    private MzButton submitButton;
    //举报内容和图片
    private String chatContent, imageUri;
    //拷贝后图片文件
    private volatile File imageFile;
    /**
     * Re-posts itself every 500 ms while the button is disabled, rewriting the label through
     * FeedbackCommonUtils.ensureEllipsis. It stops once the button is enabled, and setSubmitState also removes
     * it.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (!submitButton.isEnabled()) {
                submitButton.setText(FeedbackCommonUtils.ensureEllipsis(submitButton.getText().toString()));
                submitButton.postDelayed(countdownRunnable, 500);
            }
        }
    };

    /**
     * Labels are matched to children by position, so report_labels needs at least as many entries
     * as label_layout has children. Only the last child shows its label_other marker, which
     * onClick uses to recognise the free-text entry.
     */
    private void initViews() {
        labelLayout = findViewById(ViewResourceIds.label_layout);
        String[] labels = getResources().getStringArray(ArrayRes.report_labels);
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            TextView labelName = labelLayout.getChildAt(i).findViewById(ViewResourceIds.label_name);
            labelName.setText(labels[i]);
            setLabelColor(labelName, false);
            labelLayout.getChildAt(i).findViewById(ViewResourceIds.label_other).setVisibility(
                    i == labelLayout.getChildCount() - 1  ? View.VISIBLE : View.GONE);
            labelLayout.getChildAt(i).setOnClickListener(this);
        }
        submitButton = (MzButton) findViewById(ViewResourceIds.submit_button);
        counterView = findViewById(ViewResourceIds.content_counter);
        contentInput = (AppCompatEditText) findViewById(ViewResourceIds.content_input);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Submit is enabled when any label is selected, or failing that, when the input is non-empty.
     * Passing false for pending also restores the button text and re-enables editing.
     */
    private void refreshSubmitState() {
        // 判断标签是否可点击，有一个选中才设为true
        boolean labelEnabled = false;
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            if (labelLayout.getChildAt(i).isSelected()) {
                labelEnabled = true;
                break;
            }
        }
        // 判断输入框是否可点击，不为空时才设为true
        boolean inputEnabled = false;
        if (!labelEnabled) {
            inputEnabled = !TextUtils.isEmpty(contentInput.getText());
        }
        setSubmitState(labelEnabled || inputEnabled, false);
    }

    /**
     * Disables the button before requesting the token so a second tap cannot start another
     * request; the report itself is sent from postLoginSuccess.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSubmitState(false, true);
            mMzAccountAuthHelper.fetchToken(false);
        }
    };

    /**
     * 显示输入内容框
     */
    private void showContentInput() {
        // Switches the popup to mode 0 and scrolls the popup first to the top so the expanded
        // input fits, then reveals and focuses the input and asks for the soft keyboard.
        PopupNestedScrollingLayout layout = findViewById(ViewResourceIds.popup_scrolling_layout);
        layout.z(0);
        layout.setScrollPopupFirstOnTop(true);
        getDeviceUtils().applyMode(0);
        layout.requestLayout();
        contentInput.setVisibility(View.VISIBLE);
        contentInput.requestFocusFromTouch();
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 201 characters shows 201/300, while 200 or fewer hides the counter.
                // Every change re-evaluates the submit button.
                if (s.length() > 200) {
                    counterView.setVisibility(View.VISIBLE);
                    counterView.setText(s.length() + "/300");
                } else {
                    counterView.setVisibility(View.GONE);
                }
                refreshSubmitState();
            }
        });
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentInput, InputMethodManager.SHOW_IMPLICIT);
        LitePopupContentFrameLayout parent = (LitePopupContentFrameLayout)
                findViewById(ViewResourceIds.popup_content).getParent();
        // Lets the popup content grow to full height once the input is visible.
        parent.setLimitHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 提交申请
     */
    private void submitReport() {
        Log.d(TAG, "doSubmit");
        // appName and appVersion are whatever the intent supplied, and the token is read from the
        // account helper's cache.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("title", "Flyme-OS");
        builder.addFormDataPart("access_token", MzAccountAuthHelper.getCachedToken());
        builder.addFormDataPart("third_party_version", appVersion != null ? appVersion : "");
        builder.addFormDataPart("third_party_name", appName != null ? appName : "");
        builder.addFormDataPart("imei", DeviceUtils.getImei(submitButton.getContext()));
        builder.addFormDataPart("android_id", DeviceUtils.getAndroidId(submitButton.getContext()));
        builder.addFormDataPart("firmware", SystemPropertiesUtils.getDisplayVersion());
        builder.addFormDataPart("machine", SystemPropertiesUtils.getMobileName());
        builder.addFormDataPart("content", contentInput != null ? contentInput.getText().toString() : "");
        // A comma-separated list of value codes; for example, selecting the first and third labels
        // gives the first and third report_label_values entries joined by a comma.
        String labelString = collectLabels();
        builder.addFormDataPart("feedback", labelString);
        //如果为空给""
        if (TextUtils.isEmpty(chatContent)) {
            chatContent = "";
        }
        builder.addFormDataPart("chat", chatContent);
        MultipartBody requestBody = builder.build();
        // Runs on the IO scheduler and delivers on the main thread so the handlers can update the
        // button and show dialogs.
        ApiManager.getInstance().getDefaultApi().aiAccuse(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void handleResponse(com.google.gson.JsonObject response) {
                        Log.d(TAG, "response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("code").toString();
                            // On "200", the image is uploaded only when the copied file exists and
                            // data is non-null with non-empty text, which becomes the question id.
                            // The popup closes whether or not an image was sent.
                            if ("200".equals(code)) {
                                JsonElement data = response.get("data");
                                String questionId = data == null || data.isJsonNull() ? null
                                        : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                                if (imageFile != null && imageFile.exists()
                                        && !TextUtils.isEmpty(questionId)) {
                                    uploadImage(questionId);
                                }
                                com.meizu.common.widget.f_2.b(AIReportActivity.this, StringRes.submit_success, 0).show();
                                closePopup(true);
                            } else {
                                // Re-enables the form before showing the server message so the
                                // user can edit and retry.
                                refreshSubmitState();
                                showSubmitError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "onNext json error!!!", e);
                            refreshSubmitState();
                            showSubmitError(null);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "error .. " + e.toString());
                        showSubmitError(null);
                        // Restores the button to enabled with its normal text so the user can try
                        // again.
                        setSubmitState(true, false);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResponse((com.google.gson.JsonObject) value);
                    }
                });
    }

    private void showSubmitError(String errCode) {
        // With a network, errCode (null after transport errors) goes to the error dialog; without
        // one, the network error is shown whatever errCode is.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            NetworkErrors.showErrorDialog(this, errCode, null);
        } else {
            NetworkErrors.showNetworkError(this);
        }
    }

    private void parseIntentParams(Intent intent) {
        appName = intent.getStringExtra("extra_app_name");
        appVersion = intent.getStringExtra("extra_app_version");
        chatContent = intent.getStringExtra("extra_ai_content");
        imageUri = intent.getStringExtra("extra_ai_file");
        Log.d(TAG, "resolveParams " + imageUri);
        if (!TextUtils.isEmpty(imageUri) && imageUri.startsWith("content://")) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(imageUri);
                    UriFileInfo uriFileInfo = UriFileInfo.fromUri(getApplicationContext(), uri);
                    // Each copy gets its own timestamped folder under the files directory, so
                    // repeated reports do not overwrite one another.
                    File folder = new File(getFilesDir(),
                            "aiReport/file/" + System.currentTimeMillis() + "/");
                    folder.mkdirs();
                    // Only the last segment of the reported name is kept, and empty, . or .. names
                    // are refused, so the target is always a direct child of the new folder.
                    String fileName = new File(uriFileInfo.getName()).getName();
                    if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                        imageFile = null;
                    } else {
                        File copied = new File(folder, fileName);
                        FileUtils2.copyUriToFile(getApplicationContext(), uri, copied);
                        imageFile = copied;
                        Log.d(TAG, "finish copy,file = " + imageFile.getPath());
                    }
                    // The result is checked back on the main thread; a null or missing file shows
                    // a fixed failure toast.
                    submitButton.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageFile == null || !imageFile.exists()) {
                                Toast.makeText(AIReportActivity.this,
                                        "图片解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
        // 打印intent收到的所有参数
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                Log.d(TAG, key + ": " + bundle.get(key));
            }
        }
    }

    /**
     * Keeps button enablement, its text, submitPending and input editability consistent. The
     * ellipsis loop starts only for (false, true), as set by the submit tap; every other
     * combination cancels it.
     */
    private void setSubmitState(boolean enabled, boolean submitPending) {
        submitButton.setEnabled(enabled);
        submitButton.setText(getString(submitPending ? StringRes.submitting : StringRes.submit));
        this.submitPending = submitPending;
        // 输入框在提交时不允许编辑
        contentInput.setEnabled(!submitPending);
        if (!enabled && submitPending) {
            submitButton.postDelayed(countdownRunnable, 500);
        } else {
            submitButton.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Stops before the last child, the free-text entry, so it never adds a value. No selection
     * yields an empty string.
     */
    private String collectLabels() {
        String[] labels = getResources().getStringArray(ArrayRes.report_label_values);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < labelLayout.getChildCount() - 1; i++) {
            if (labelLayout.getChildAt(i).isSelected()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(labels[i]);
            }
        }
        Log.d(TAG, "getLabelString " + builder);
        return builder.toString();
    }

    private void setLabelColor(TextView labelName, boolean selected) {
        labelName.setTextColor(ContextCompat.getColor(this,
                selected ? ColorRes.label_selected : ColorRes.label_normal));
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a submission is pending so labels cannot change mid-request.
        if (submitPending) {
            return;
        }
        //其他文本需要弹出输入内容框
        if (v.findViewById(ViewResourceIds.label_other).getVisibility() == View.VISIBLE) {
            // The free-text child hides itself on its first tap and opens the input, so it cannot
            // be tapped again. Other children toggle their selection and colour.
            v.setVisibility(View.GONE);
            showContentInput();
        } else {
            v.setSelected(!v.isSelected());
            setLabelColor((TextView) v.findViewById(ViewResourceIds.label_name), v.isSelected());
            refreshSubmitState();
        }
    }

    private void setupActionBar() {
        setTitle(getString(StringRes.report_title));
        // Popup mode 1 is set here; showContentInput later switches to mode 0.
        getDeviceUtils().applyMode(1);
        Drawable back = getDrawable(DrawableRes.ic_back);
        back.setTint(ContextCompat.getColor(this, ColorRes.action_bar_icon));
        getSupportActionBar().A(back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ai_report);
        setupActionBar();
        initViews();
        // Views must exist before parseIntentParams, because its background copy posts through
        // submitButton.
        checkPermissionAndInit();
        parseIntentParams(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds item id 2 as an always-shown cancel action; onOptionsItemSelected closes the popup
        // for any item.
        menu.add(0, 2, 1, getString(StringRes.cancel))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        closePopup(true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onError2(int code) {
        Log.d(TAG, "onError " + code);
        super.onError2(code);
        refreshSubmitState();
        showSubmitError(null);
    }

    @Override
    public void postLoginSuccess() {
        Log.d(TAG, "onTokenGetSuccess");
        super.postLoginSuccess();
        // Token successes that arrive before submit is tapped are ignored, so only a tap sends the
        // report.
        if (submitPending) {
            submitReport();
        }
    }

    @Override
    public void onLoginIntent(Intent account) {
        // Clearing submitPending before forwarding means a later token success does not send
        // automatically; login prompts outside a submission are dropped.
        if (submitPending) {
            submitPending = false;
            super.onLoginIntent(account);
        }
    }

    @Override
    protected void onPermissionsReady() {
        super.onPermissionsReady();
        // Account checking starts only after permissions are ready.
        initAccount(false, true);
    }

    /**
     * Starts UploadFileService in the foreground with the copied image path, the question id from
     * the report response, the cached token and is_raw_image set to 1. imageFile must be non-null,
     * which submitReport checks before calling.
     */
    public void uploadImage(String question_id) {
        Log.d(TAG, "UploadFile in AIReportActivity");
        ArrayList<String> imagePathList = new ArrayList<>();
        imagePathList.add(imageFile.getPath());

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_help", true);
        bundle.putString("question_id", question_id);
        bundle.putStringArrayList("images_path_list", imagePathList);
        bundle.putInt("is_raw_image",1);//标记图片不经过系统相册上传，直接上传源图
        bundle.putString("access_token", MzAccountAuthHelper.getCachedToken());
        Intent intent = new Intent();
        intent.setAction("com.meizu.feedback.service.UploadFileService");
        intent.setClass(this, UploadFileService.class);
        intent.putExtras(bundle);
        startForegroundService(intent);
    }

    @Override
    protected void handleLoginResult(int code, int state) {
        super.handleLoginResult(code, state);
        // Account code 1 re-evaluates the submit button whatever the state value.
        if (code == 1) {
            refreshSubmitState();
        }
    }
}
