/*
 * Privacy settings screen for the chat. Three rows open online policy pages through PolicyUtil,
 * and the fourth starts a withdrawal flow. For withdrawal, the delete-info list is loaded in
 * onCreate and the dialog result is stored in selectedPasswordAction. Options "1" to "3" first
 * need a password check in the account app, launched through an activity-result launcher; the
 * stored choice is uploaded only when that returns RESULT_OK. Other confirmed options upload at
 * once. PolicyUtil always receives a WeakReference to this activity.
 */
package com.meizu.feedback.chatbot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import feedback.auth.MzAccountAuthHelper;

import feedback.ui.binding.ContentScrollBinding;

import chat.ColorRes;
import chat.StringRes;

import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.PushRegistrar;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.file.ToolbarUtil;
import app.file.WindowStyleUtils;

public class ChatPrivacySettingActivity extends AppCompatActivity {

    private ContentScrollBinding binding;
    private ActionBar actionBar;
    /**
     * Empty until the withdrawal dialog returns; the password result handler uploads only when it
     * is non-empty.
     */
    private String selectedPasswordAction = ""; // 用于存储当前选中的数据删除选项
    /**
     * Created in onCreate before the click listeners and the delete-info load, which both use it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Registered in onCreate because the activity-result API requires registration before the
     * activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> launcher;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ChatPrivacySettingActivity.class);
        context.startActivity(intent);
    }

    private void setupClickListeners() {
        binding.layoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row passes a policy key and a localized title to showOnlinePolicy.
                PolicyUtil.showOnlinePolicy(activityRef, "pp", getString(StringRes.privacyPolicy));
            }
        });
        binding.layoutFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete-info list is processed before the dialog opens, and the dialog is
                // told whether the user is logged in.
                PolicyUtil.encryptDeleteInfoList(activityRef);
                CharSequence withdrawTerms = PolicyUtil.getWithdrawCustomTerms(ChatPrivacySettingActivity.this);
                String cancelText = getString(StringRes.cancel);
                String confirmText = getString(StringRes.confirm);
                boolean hasLogin = MzAccountAuthHelper.hasLogin(ChatPrivacySettingActivity.this);
                Log.d("ChatPrivacySettingActivity", "MzAccountAuthHelper.hasLogin: " + hasLogin);
                PolicyUtil.showWithdrawalDialog(activityRef, hasLogin, withdrawTerms, cancelText, confirmText, new PolicyUtil.VerifyTypeCallback() {
                    @Override
                    public void onResult(boolean isConfirmed, String item) {
                        // Stored even when the user cancels, so the password result always uses
                        // the latest selection.
                        selectedPasswordAction = item;
                        if (isConfirmed) {
                            PushRegistrar.registerPushForActivity(activityRef);
                            // These three choices are uploaded only after the password check
                            // succeeds, in the launcher callback; any other confirmed choice is
                            // uploaded now.
                            if ("1".equals(item) || "2".equals(item) || "3".equals(item)) {
                                jumpAccountValidatePassword();
                            } else {
                                PolicyUtil.uploadWithdrawalRecord(activityRef, item);
                            }
                        }
                    }
                });
            }
        });
        binding.layoutMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyUtil.showOnlinePolicy(activityRef, "pcpi", getString(StringRes.personalInfoProtection));
            }
        });
        binding.layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyUtil.showOnlinePolicy(activityRef, "aigcin", getString(StringRes.aigcInfo));
            }
        });
    }

    /**
     * The intent is pinned to the account app's package, and its result arrives in the launcher
     * callback registered in onCreate.
     */
    public void jumpAccountValidatePassword() {
        Log.d("ChatPrivacySettingActivity", "jumpAccountValidatePassword");
        Intent intent = new Intent("com.meizu.account.VALIDATEPASSWORD");
        intent.setPackage("com.meizu.account");
        launcher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentScrollBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        activityRef = new WeakReference<>(this);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.F(true);
            actionBar.I(true);
            actionBar.E(true);
            actionBar.X(StringRes.privacySettingsTitle);
            ToolbarUtil.setupActionBar(this, actionBar, ColorRes.actionBarBackground);
        }
        WindowStyleUtils.applyStatusBarStyle(this);
        setupClickListeners();
        PolicyUtil.loadPrivateDeleteInfoList(activityRef);

        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.d("ChatPrivacySettingActivity", "onActivityResult: result.getResultCode() = " + result.getResultCode());
                        // Any other result code, such as a cancelled password check, uploads
                        // nothing.
                        if (result.getResultCode() == RESULT_OK) {
                            Log.d("ChatPrivacySettingActivity", "onActivityResult: 密码正确");
                            if (!selectedPasswordAction.isEmpty()) {
                                PolicyUtil.uploadWithdrawalRecord(activityRef, selectedPasswordAction);
                            }
                        }
                    }
                }
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like the back key; the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
