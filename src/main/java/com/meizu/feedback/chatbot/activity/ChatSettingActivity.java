/*
 * Shows the chat settings screen: a nickname row that opens an input dialog, two switches for
 * sharing logs and device data, rows that open the report and appeal record screens, privacy and
 * policy pages, and an ICP label that opens a web page. onCreate sets the layout, the weak
 * self-reference and the ChatViewModel before calling initViews, which finds the views, fills them
 * from stored preferences and attaches the listeners. The nickname label is filled from local
 * storage at start and later from the view model's nickname LiveData. NicknameDialogListener and
 * NameSaveCallback read and write the nickname and nicknameText fields directly.
 */
package com.meizu.feedback.chatbot.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.InputDialogHelper;

import com.meizu.common.widget.Switch;
import com.meizu.feedback.utils.DeviceTypeUtil;
import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.UsageStatsUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import app.file.ChatPrefs;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import app.file.DraftStore;
import app.file.ToolbarUtil;
import app.file.WindowStyleUtils;

import chat.ChatManager;
import chat.ColorRes;
import chat.DimenRes;
import chat.DrawableRes;
import chat.IdRes;
import chat.LayoutIds;
import chat.StringRes;

import chat.viewmodel.ChatViewModel;

import java.lang.ref.WeakReference;

public class ChatSettingActivity extends AppCompatActivity {
    /**
     * Package-private so NicknameDialogListener can set the label text when a name is confirmed
     * and NameSaveCallback can reset it.
     */
    TextView nicknameText;
    /**
     * The last confirmed nickname, or the default when none is stored; NameSaveCallback writes it
     * back to the label or replaces it with the saved name.
     */
    String nickname;

    private Switch logSwitch;
    private Switch deviceDataSwitch;
    private TextView icpTextView;
    private RelativeLayout nicknameLayout, reportRecordLayout, appealRecordLayout, shareLogsLayout, deviceDataLayout,
            privacyLayout, policyLayout;
    private LinearLayout bottomLayout;
    /**
     * Package-private because NicknameDialogListener calls updateNickname on it; it must be
     * assigned before initViews observes it.
     */
    ChatViewModel viewModel;

    /**
     * Wraps this activity; onPolicyClick passes this to PolicyUtil instead of the activity itself.
     */
    private WeakReference activityRef;

    private void initViews() {
        logSwitch = (Switch) findViewById(IdRes.share_logs_switch);
        deviceDataSwitch = (Switch) findViewById(IdRes.share_device_data_switch);
        nicknameText = (TextView) findViewById(IdRes.nickname_text);
        nicknameLayout = (RelativeLayout) findViewById(IdRes.nickname_layout);
        reportRecordLayout = (RelativeLayout) findViewById(IdRes.report_record_layout);
        appealRecordLayout = (RelativeLayout) findViewById(IdRes.appeal_record_layout);
        shareLogsLayout = (RelativeLayout) findViewById(IdRes.share_logs_layout);
        deviceDataLayout = (RelativeLayout) findViewById(IdRes.device_data_layout);
        privacyLayout = (RelativeLayout) findViewById(IdRes.privacy_layout);
        policyLayout = (RelativeLayout) findViewById(IdRes.policy_layout);
        bottomLayout = (LinearLayout) findViewById(IdRes.bottom_layout);
        icpTextView = (TextView) findViewById(IdRes.icp_text);

        // The bottom padding is derived next. For example, if 64dp converts to 192px and the
        // navigation bar is 126px tall, the padding is 66px.
        FeedbackCommonUtils.adjustTextSize(1.18f, icpTextView);

        // 底部留出 64dp，减去底部已占用的高度
        bottomLayout.setPadding(0, 0, 0,
                FeedbackCommonUtils.dpToPx(ChatSettingActivity.this, 64.0f) - WindowStyleUtils.getNavigationBarHeight(this));

        // A null or empty stored nickname falls back to the default string, so the label is never
        // blank and the nickname field holds the default too.
        nickname = DraftStore.getNickname(this);
        String defaultNickname = getString(StringRes.default_nickname);
        if (TextUtils.isEmpty(nickname)) {
            nickname = defaultNickname;
        }
        nicknameText.setText(nickname);
        // Later values from the view model update only the label, not the nickname field, and an
        // empty value again shows the default; using this activity as owner ties delivery to its
        // lifecycle.
        viewModel.getNicknameData().observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                setNickname((String) obj);
            }

            public void setNickname(String nickname) {
                nicknameText.setText(TextUtils.isEmpty(nickname) ? defaultNickname : nickname);
            }
        });
        // defaultNickname is captured so the dialog listener can show it when the user confirms
        // empty input.
        nicknameLayout.setOnClickListener(view -> onNicknameClick(defaultNickname, view));
        // Tapping either row toggles its switch, which fires the checked-change listener below, so
        // the row tap and the switch itself share one save path.
        shareLogsLayout.setOnClickListener(view -> onShareLogsRowClick(view));
        deviceDataLayout.setOnClickListener(view -> onDeviceDataRowClick(view));
        privacyLayout.setOnClickListener(view -> onPrivacyClick(view));
        policyLayout.setOnClickListener(view -> onPolicyClick(view));
        icpTextView.setOnClickListener(view -> onIcpClick(view));


        // The switches are set from stored preferences before their listeners are attached, so
        // this initial setChecked neither rewrites the preference nor sends a usage event.
        boolean shareLogs = ChatPrefs.isShareLogsEnabled(this);
        logSwitch.setChecked(shareLogs);
        boolean shareDeviceData = ChatPrefs.isShareDeviceDataEnabled(this);
        deviceDataSwitch.setChecked(shareDeviceData);
        logSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onShareLogsCheckedChanged(buttonView, isChecked));
        deviceDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onDeviceDataCheckedChanged(buttonView, isChecked));
        // 跳转到反馈记录和已申诉记录
        reportRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits this action, and the appeal one below, to activities in this
                // app's own package.
                Intent intent = new Intent("com.meizu.feedback.reportRecord");
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        });
        appealRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.meizu.feedback.appealRecord");
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        });
        // On restricted devices both sharing rows are hidden, and the nickname row gets the item
        // background and extra bottom padding added to its existing padding.
        if (DeviceTypeUtil.isRestrictedDevice()) {
            nicknameLayout.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(ChatSettingActivity.this, DrawableRes.setting_item_background));
            int bottomPadding = getResources().getDimensionPixelSize(DimenRes.setting_item_extra_padding);
            nicknameLayout.setPadding(nicknameLayout.getPaddingLeft(), nicknameLayout.getPaddingTop(),
                    nicknameLayout.getPaddingRight(), nicknameLayout.getPaddingBottom() + bottomPadding);

            deviceDataLayout.setVisibility(View.GONE);
            shareLogsLayout.setVisibility(View.GONE);
        }
    }

    private void onNicknameClick(final String defaultNickname, View view) {
        // The dialog listener keeps this activity and the default name; on confirm it updates the
        // label and asks the view model to save.
        InputDialogHelper.showInputDialog(ChatSettingActivity.this, StringRes.nickname_title, StringRes.nickname_save,
                new NicknameDialogListener(ChatSettingActivity.this, defaultNickname));
    }

    private void onShareLogsRowClick(View view) {
        logSwitch.toggle();
    }

    private void onDeviceDataRowClick(View view) {
        deviceDataSwitch.toggle();
    }

    private void onPrivacyClick(View view) {
        ChatPrivacySettingActivity.launch(ChatSettingActivity.this);
    }

    private void onPolicyClick(View view) {
        PolicyUtil.showOnlinePolicy(activityRef, "picl", getString(StringRes.policy_title));
    }

    private void onIcpClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("https://beian.miit.gov.cn/");
        intent.setData(uri);
        startActivity(intent);
    }

    private void onShareLogsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the choice, then reports it as a usage event whose open value is 1 when on and
        // 0 when off.
        ChatPrefs.setShareLogsEnabled(ChatSettingActivity.this, isChecked);
        UsageStatsUtils.onEventWithValue("share_logs", null,
                "open", isChecked ? "1" : "0");
    }

    private void onDeviceDataCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike the log switch, this also informs ChatManager, passing the application context
        // rather than the activity.
        ChatPrefs.setShareDeviceDataEnabled(ChatSettingActivity.this, isChecked);
        ChatManager.getInstance().setShareDeviceData(getApplicationContext(), isChecked);
        UsageStatsUtils.onEventWithValue("share_device_data", null,
                "open", isChecked ? "1" : "0");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_chat_setting);

        activityRef = new WeakReference(this);

        // Created before initViews, which observes its nickname LiveData; the provider returns the
        // same instance for this activity across configuration changes.
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.F(true);
        mActionBar.I(true);
        mActionBar.E(true);
        mActionBar.X(StringRes.chat_setting_title);

        ToolbarUtil.setupActionBar(this, mActionBar, ColorRes.action_bar_color);

        WindowStyleUtils.applyStatusBarStyle(this);

        // Runs last because it needs the content view, the view model and activityRef set above.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the nickname observer registered in initViews.
        viewModel.getNicknameData().removeObservers(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button behaves like back; super is still called and its result returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
