/*
 * Hosts the chat conversation screen and routes text from different entry paths into one
 * ConversationFragment. onCreate restores unsent input text and pending attachments from saved
 * state, adds or reuses the fragment, starts the policy check, registers a broadcast receiver and
 * requests a token. Chat broadcasts go to handleChatMessage. The launch intent's entry path (home,
 * text extra or system app) is acted on in postLoginSuccess, guarded by entryHandled. That method
 * also records in prefs whether the last entry came from home. Back presses are ignored while any
 * chat fragment still needs the network.
 */
package com.meizu.feedback.chatbot.activity;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import chat.ChatManager;
import chat.ColorRes;
import chat.IdRes;
import chat.LayoutIds;
import chat.StringRes;

import com.meizu.feedback.chatbot.base.BaseChatFragment;
import com.meizu.feedback.chatbot.listener.MessageReceiver;
import com.meizu.feedback.framework.base.activity.BasePermissionActivity;
import com.meizu.feedback.utils.DeviceTypeUtil;
import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.UsageStatsUtils;

import chat.conversation.ConversationFragment;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.file.ChatPrefs;
import app.file.ToolbarUtil;
import app.file.WindowStyleUtils;

import app.upload.UploadManager;

public class ChatMainActivity extends BasePermissionActivity {

    /**
     * Stays null if initFragment throws, so every use below checks it first.
     */
    private ConversationFragment conversationFragment = null;
    MessageReceiver messageReceiver;
    /**
     * Set to true only in onUserChanged, and passed to onAccountStateChanged on each login
     * success; nothing here sets it back to false.
     */
    private boolean hasTitle = false;
    /**
     * Not written to the saved-state bundle, so each new instance of the activity starts with it
     * false.
     */
    private boolean entryHandled = false;

    // 需要保存的临时数据
    private String inputText;
    /**
     * Null on a fresh launch; filled from the saved bundle in onCreate before initFragment hands
     * it to the fragment.
     */
    private ArrayList<Uri> inputUris;

    /**
     * After recreation the FragmentManager has already restored the fragment, so it is looked up
     * by its class simple-name tag and added only when absent, which avoids a duplicate. Any
     * exception is logged and swallowed.
     */
    private void initFragment() {
        try {
            FragmentManager childFrameManager = getSupportFragmentManager();
            conversationFragment =
                    (ConversationFragment) childFrameManager.findFragmentByTag(ConversationFragment.class.getSimpleName());
            FeedbackLogUtils.logDebug("ChatMainActivity initFragment  conversationFragment = " + conversationFragment);
            if (conversationFragment == null) {
                conversationFragment = new ConversationFragment();

                childFrameManager.beginTransaction()
                        .add(IdRes.fragmentContainer,
                                conversationFragment,
                                ConversationFragment.class.getSimpleName())
                        .commit();
            }
            // Runs for both a found and a new fragment, so restored input always reaches whichever
            // fragment is shown; both values are null on a fresh launch.
            conversationFragment.setSavedInputText(inputText);
            conversationFragment.setPendingFiles(inputUris);
        } catch (Exception e) {
            FeedbackLogUtils.logDebug("ChatMainActivity initFragment  error  e = " + e.getMessage());
        }
    }

    /**
     * With RECEIVER_NOT_EXPORTED, broadcasts from other apps are not delivered; the receiver is
     * unregistered in onDestroy.
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver(intent -> {
            handleChatMessage(intent);
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("feedback.intent.action.chat.message");
        registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Checks every fragment currently in the manager, not only the conversation fragment; one
     * BaseChatFragment reporting isNetworkRequired is enough.
     */
    private boolean isChatBusy() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseChatFragment
                    && ((BaseChatFragment) fragment).isNetworkRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads getIntent(), which onNewIntent replaces, so this reflects the most recent intent.
     */
    private boolean hasTextMessageExtra() {
        Intent intent = getIntent();
        String text = intent.getStringExtra("textMessage");
        return !TextUtils.isEmpty(text);
    }

    private boolean isFromHome() {
        return getIntent().getBooleanExtra("is_from_home", false);
    }

    private boolean isFromSystemApp() {
        return getIntent().getBooleanExtra("is_from_system_app", false);
    }

    private boolean isLargeScreen() {
        return DeviceTypeUtil.isLargeScreen();
    }

    /**
     * Missing extras become null map values, and last_type falls back to 0. source is only logged.
     * The message is sent, and pending messages flushed, only when the text is non-empty and the
     * fragment exists; otherwise the broadcast is dropped.
     */
    private void handleChatMessage(Intent intent) {
        if (intent == null) return;

        String textMessage = intent.getStringExtra("textMessage");
        String source = intent.getStringExtra("source");
        int lastType = intent.getIntExtra("last_type", 0);
        String parent_cid = intent.getStringExtra("parent_cid");
        String parent_name = intent.getStringExtra("parent_name");
        String cid_name = intent.getStringExtra("cid_name");
        String cid = intent.getStringExtra("cid");
        String third_party_version = intent.getStringExtra("third_party_version");
        String third_party_name = intent.getStringExtra("third_party_name");
        String third_party_package_name = intent.getStringExtra("third_party_package_name");
        Map<String, String> params = new HashMap<>();
        params.put("parent_cid", parent_cid);
        params.put("parent_name", parent_name);
        params.put("cid_name", cid_name);
        params.put("cid", cid);
        params.put("third_party_version", third_party_version);
        params.put("third_party_name", third_party_name);
        params.put("third_party_package_name", third_party_package_name);

        FeedbackLogUtils.logDebug(" textMessage = " + textMessage + "   source = " + source);

        if (!TextUtils.isEmpty(textMessage) && conversationFragment != null) {
            conversationFragment.sendMessageWithType(textMessage, lastType, params);
            ChatManager.getInstance().flushPendingMessage();
        }
    }

    /**
     * Called from postLoginSuccess only after hasTextMessageExtra passes, and from onNewIntent for
     * every new intent.
     */
    private void handleTextIntent(Intent intent) {
        String textMessage = intent.getStringExtra("textMessage");
        String source = intent.getStringExtra("source");
        FeedbackLogUtils.logDebug(" textMessage = " + textMessage + "   source = " + source);
        if (conversationFragment != null) {
            conversationFragment.sendTextDelayed(textMessage);
        }
    }

    private void onHome() {
        FeedbackLogUtils.logDebug("onHome");
        if (conversationFragment != null) {
            // Passes the inverse of the stored is_from_home pref, read before postLoginSuccess
            // writes it. Example: on the first home entry nothing is stored, the default true
            // gives false. After a non-home entry stored false, the next home entry gives true.
            conversationFragment.updateGreeting(!FeedbackPrefs.getBooleanWithDefault(this, "is_from_home", true));
        }
    }

    /**
     * Reads the package from package_name and the display name from label_title.
     */
    private void onSystemApp(Intent intent) {
        FeedbackLogUtils.logDebug("onSystemApp");
        String packageName = intent.getStringExtra("package_name");
        if (conversationFragment != null) {
            // The system app list puts the app's name under label_title.
            String appName = intent.getStringExtra("label_title");
            conversationFragment.requestSystemAppBugList(appName, packageName);
        }
    }

    /**
     * Account state and permissions are refreshed on every login success. Entry routing follows
     * once: home wins over a text extra, and a text extra wins over a system-app entry.
     */
    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        if (conversationFragment != null) {
            conversationFragment.onAccountStateChanged(hasTitle);
        }

        checkAndInitPermission();

        // The token may arrive more than once; the way the chat was entered is acted on once.
        if (entryHandled) {
            return;
        }
        entryHandled = true;
        if (isFromHome()) {
            onHome();
            // Written after onHome so that onHome sees the value left by the previous entry.
            FeedbackPrefs.putBoolean2(this, "is_from_home", true);
        } else {
            if (hasTextMessageExtra()) {
                handleTextIntent(getIntent());
            } else if (isFromSystemApp()) {
                onSystemApp(getIntent());
            }
            FeedbackPrefs.putBoolean2(this, "is_from_home", false);
        }
    }

    /**
     * Clearing runs asynchronously with the application context, so the work does not hold this
     * activity.
     */
    @Override
    public void onUserChanged(String accountId) {
        super.onUserChanged(accountId);
        hasTitle = true;
        ChatManager.getInstance().asyncClearMessages(getApplicationContext());
    }

    /**
     * Runs the account, network-monitor and upload-config setup only once the policy is accepted;
     * the application context is used for the config load.
     */
    @Override
    protected void onPolicyAccepted() {
        initAccount(true);
        UploadManager.getInstance().initNetworkMonitor(false);
        UploadManager.getInstance().loadConfig(getApplicationContext());
    }

    /**
     * While the chat is busy the press does nothing. An activity opened with a text extra sends
     * the user to the home screen instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (!isChatBusy()) {
            if (hasTextMessageExtra()) {
                goHome();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChatMain);
        // The night-mode flag is only read on API 30 and above; on older versions ChatPrefs keeps
        // whatever value it had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            UiModeManager uiModeManager = getSystemService(UiModeManager.class);
            int mode = uiModeManager.getNightMode();
            ChatPrefs.setNightMode(mode == UiModeManager.MODE_NIGHT_YES);
        }

        // 从已保存状态恢复
        if (savedInstanceState != null) {
            inputText = savedInstanceState.getString("input_text");
            inputUris = savedInstanceState.getParcelableArrayList("input_uris");
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.F(true);
        actionBar.I(true);
        actionBar.E(!isLargeScreen());
        // The title resource depends on isLargeScreen.
        actionBar.X(isLargeScreen() ? StringRes.chatTitleLargeScreen : StringRes.chatTitle);
        ToolbarUtil.setupActionBar(this, actionBar, ColorRes.actionBarBackground);

        WindowStyleUtils.applyStatusBarStyle(this);

        // The fragment is created before the receiver is registered, so a broadcast arriving right
        // after registration can already reach it.
        initFragment();
        checkPolicyAndInit();
        registerMessageReceiver();
        requestNewestToken();

        UsageStatsUtils.onEvent("AI_customer_service", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeedbackLogUtils.logDebug("ChatMainActivity onDestroy");
        FragmentManager childFrameManager = getSupportFragmentManager();
        // commitAllowingStateLoss is needed because by onDestroy the state may already be saved,
        // and a plain commit would then throw.
        if (childFrameManager.findFragmentById(IdRes.fragmentContainer) != null) {
            childFrameManager.beginTransaction().remove(childFrameManager.findFragmentById(IdRes.fragmentContainer)).commitAllowingStateLoss();
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's text is handled before setIntent. Later calls to getIntent, such as the
        // back-press check, then see the new intent.
        handleTextIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前的输入状态（从 ConversationFragment 获取当前状态）
        if (outState != null && conversationFragment != null) {

            // Captures the fragment's live input so onCreate can restore it after recreation.
            outState.putString("input_text", conversationFragment.getInputText2());

            ArrayList<Uri> currentUris = conversationFragment.getPendingFiles();
            outState.putParcelableArrayList("input_uris", currentUris);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stored in milliseconds on every start, including returns from other screens.
        ChatPrefs.saveLastStartTime(this, System.currentTimeMillis());
    }

    /**
     * Starts the feedback list activity in this app's own package by class name, with extra type
     * 3.
     */
    public void openMyFeedback() {
        Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), "com.meizu.feedback.feedback.activity.fck.MyFeedbackActivity");
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Only launches the home screen; this activity is not finished.
     */
    public void goHome() {
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(mHomeIntent);
    }

    /** Opens the help center for what the chat could not answer. */
    public void openHelpCenter() {
        Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), "com.meizu.feedback.activity.MainActivity");
        this.startActivity(intent);
    }
}
