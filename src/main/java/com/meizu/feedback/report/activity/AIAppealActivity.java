/*
 * Submits an account appeal after a two-step confirmation. onCreate reads the appeal text and
 * calls checkPolicyAndInit. Once the policy is accepted, the confirmation dialog appears. Pressing
 * submit sets dialogConfirmed and requests a token, and postLoginSuccess then posts the appeal.
 * dialogConfirmed gates the token and login callbacks, so auth events arriving before the user
 * confirms neither send the appeal nor open a login prompt.
 */
package com.meizu.feedback.report.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.feedback.framework.base.activity.BasePermissionActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.NetworkErrors;

import app.resources2.StringRes;

import feedback.auth.MzAccountAuthHelper;

import network.NetworkUtil;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 申诉
 */

public class AIAppealActivity extends BasePermissionActivity {
    private static final String TAG = "AIAppealActivity";
    //申诉内容
    private String appealContent = "";
    //用户点击确认
    private boolean dialogConfirmed = false;

    /**
     * 申请
     */
    private void requestAppeal() {
        // Sends the cached token with appealContent. The request runs on the IO scheduler and
        // delivers results on the main thread, so the handlers can show dialogs and finish the
        // activity.
        ApiManager.getInstance().getDefaultApi().aiAppeal(
                MzAccountAuthHelper.getCachedToken(),appealContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void handleResponse(com.google.gson.JsonObject response) {
                        FeedbackCommonUtils.logDebug(TAG, "response = " + response);
                        try {
                            // The response's string form is re-parsed with org.json. A code of
                            // "200" finishes the activity, and any other code passes the server's
                            // message to showAppealError. A body lacking code or message logs the
                            // JSONException and shows the error too.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String code = jsonObject.getString("code").toString();
                            if ("200".equals(code)) {
                                com.meizu.common.widget.f_2.b(AIAppealActivity.this, StringRes.submit_success, 0).show();
                                AIAppealActivity.this.finish();
                            } else {
                                String errCode = jsonObject.getString("message").toString();
                                showAppealError(errCode);
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "onNext json error!!!", e);
                            showAppealError(null);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug(TAG, "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logDebug(TAG, "error .. " + e.toString());
                        // A null message sends showAppealError to its network check.
                        showAppealError(null);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResponse((com.google.gson.JsonObject) value);
                    }
                });
    }

    private void showAppealError(String errCode) {
        // With no server message and no network, the confirmation dialog is shown again beside the
        // network error so the user can retry. Every other case, including a server message while
        // offline, shows an error dialog whose button finishes the activity.
        if (TextUtils.isEmpty(errCode) && !NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            showAppealDialog();
            NetworkErrors.showNetworkError(this);
        } else {
            NetworkErrors.showErrorDialog(this, errCode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    //申诉确认框，二次确认
    private void showAppealDialog() {
        // Reset on every showing, so only a fresh press of submit lets postLoginSuccess and
        // onLoginIntent proceed. The dismiss listener relies on it to tell a confirmed dismissal
        // from cancel or back, both of which finish the activity.
        dialogConfirmed = false;
        new flyme.support.v7.app.a_2.a_3(this)
                .v(StringRes.appeal_dialog_title)
                .m(StringRes.appeal_dialog_message)
                .t(StringRes.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogConfirmed = true;
                        mMzAccountAuthHelper.fetchToken(false);
                    }
                })
                .o(StringRes.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .r(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!dialogConfirmed) {
                            finish();
                        }
                    }
                })
                .y();
    }

    @Override
    public void onError2(int code) {
        super.onError2(code);
        showAppealError(null);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        // Tokens that arrive before confirmation are ignored, so the appeal is sent only after
        // submit is pressed.
        if (dialogConfirmed) {
            requestAppeal();
        }
    }

    @Override
    public void onLoginIntent(Intent account) {
        // Login prompts reach the base class only after confirmation; before that they are
        // dropped.
        if (dialogConfirmed) {
            super.onLoginIntent(account);
        }
    }

    @Override
    protected void handleLoginResult(int code, int state) {
        super.handleLoginResult(code, state);
        // Only code 1 with state 0 re-shows the confirmation dialog; all other pairs just reach
        // the base class.
        if (code == 1 && state == 0) {
            showAppealDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent param = getIntent();
        if (param != null) {
            appealContent = getIntent().getStringExtra("extra_appeal_file");
            // An absent or empty extra falls back to a fixed default appeal text, so the request
            // always carries content.
            if (TextUtils.isEmpty(appealContent)) {
                appealContent = "该账号没有违规，请复查";
            }
        }
        getSupportActionBar().r();
        mMzAccountAuthHelper = new MzAccountAuthHelper(getApplicationContext(), this);
        checkPolicyAndInit();
    }

    @Override
    protected void onPolicyAccepted() {
        super.onPolicyAccepted();
        // The loading indicator is hidden first; this callback is what first brings up the
        // confirmation dialog.
        setLoadingVisible(false);
        showAppealDialog();
    }

}
