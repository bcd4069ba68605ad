/*
 * Base screen for the feedback activities: it ties a page presenter and an optional loading-status
 * view to the activity lifecycle, follows network changes through both a connectivity broadcast
 * receiver and an EventBus subscription, and gates the start of app services behind a policy
 * dialog. onCreate sets the status-bar look, creates the weakly held handler, registers the
 * receiver and the EventBus subscriber, and runs the onPostInit hook; onDestroy undoes those
 * registrations and clears pending handler work. initPermission either starts services at once
 * when network use is permitted, or shows the policy dialog, whose answer flows through
 * handlePolicyResult into initApp or into BasicPolicyCallback. Subclasses plug in through the
 * empty hooks onPostInit, onPermissionReady, onLocationPermissionGranted and onNetStatusChanged.
 */
package com.meizu.feedback.framework.base.activity;

import android.Manifest;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.activity.faq.HomeSearchNewActivity;
import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.HawkUtils;
import com.meizu.feedback.utils.PerfSdkUtil;
import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.PushRegistrar;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import app.file.ToolbarUtil;

import startup.ActivityInitializer;

import network.NetworkUtil;

import presenter.BasePresenter;

import event.NetStatusEvent;

import view.PopupView;

import flyme.support.v7.app.ActionBar;

import java.lang.ref.WeakReference;

public class BaseActivity extends BaseAccountActivity implements PopupView {


    /**
     * Receives onStart, onResume, onPause and onDestroy from this activity's lifecycle, supplies
     * the page title in onResume, and is re-initialised by the reload action; every use checks it
     * for null, so pages without a presenter still work.
     */
    protected BasePresenter pagePresenter;
    private LoadingStatusView loadingStatusView;
    /**
     * Page key for usage statistics; page start and stop events are sent only while it is
     * non-empty.
     */
    private String userKey;
    private NetWorkReceiver netWorkReceiver;
    protected Handler handler;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, back presses are
     * dropped.
     */
    private boolean stateSaved;
    protected final Context appContext = FeedbackApplication.appContext;
    /**
     * Subclasses set this to false before the options menu is built to leave out the search item.
     */
    protected boolean showMenu = true;
    /**
     * Both location levels are requested together; hasLocationPermission accepts either one as
     * enough.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Package-visible so BasicPolicyCallback can hand the same reference to PolicyUtil; it is
     * assigned in onCreate, so the policy dialogs need onCreate to have run first.
     */
    WeakReference activityRef;

    // Holds the activity weakly so pending messages do not leak it
    private static class ActivityHandler extends Handler {

        WeakReference activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * Only message code 2 is acted on, with arg1 taken as the server status; once the activity
         * has been collected, messages are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseActivity activity = (BaseActivity) activityRef.get();
            if(activity == null) {
                return;
            }
            if(msg.what == 2) {
                activity.handleServerStatus(msg.arg1);
            }
        }

    }

    /**
     * The receiver created here is unregistered in onDestroy; calling this twice would leave the
     * first receiver registered.
     */
    private void registerNetReceiver() {
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkReceiver, intentFilter);
    }

    /**
     * Request code 114 is the value onRequestPermissionsResult matches to route the answer to
     * onLocationPermissionGranted.
     */
    private void requestLocationPermission() {
        requestPermissions(locationPermissions, 114);
    }



    /**
     * Does nothing below API 30, where WindowInsetsController is not available. Passing 0 with the
     * mask clears only the light-status-bar bit and leaves the other appearance bits unchanged.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isDarkMode =
                    (getSystemService(UiModeManager.class).getNightMode() == UiModeManager.MODE_NIGHT_YES);

            int mask = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;

            // Night mode: status bar icons must not use the light appearance
            if (isDarkMode) {
                getWindow().getInsetsController().setSystemBarsAppearance(0, mask);
            }
        }
    }

    /**
     * Stored under the key "contact", which getSavedContact reads back.
     */
    protected void saveContact(String contact) {
        HawkUtils.putValue("contact", contact);
    }

    public void setPagePresenter(BasePresenter pagePresenter) {
        this.pagePresenter = pagePresenter;
    }

    public void setLoadingStatusView(LoadingStatusView loadingStatusView) {
        this.loadingStatusView = loadingStatusView;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.Y(title);
        }
    }

    /**
     * Token failures are retried through the inherited restartGetToken.
     */
    @Override
    public void OnTokenError() {
        restartGetToken();
    }

    /**
     * Clears the status and hides the view; does nothing if no loading-status view has been set.
     */
    protected void resetLoadingStatus() {
        if (loadingStatusView != null) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_NONE);
            loadingStatusView.hide();
        }
    }

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Full start-up after consent: runs the hooks, enables internet use both in memory and in the
     * "permission_internet_enabled" preference, then starts usage stats, push registration and
     * ActivityInitializer. onPostInit has already run once in onCreate, so overrides must tolerate
     * a second call.
     */
    public void initApp() {
        onPermissionReady();
        onPostInit();
        NetworkUtil.internetEnabled = true;
        FeedbackPrefs.putBoolean2(appContext, "permission_internet_enabled", true);
        UsageStatsUtils.initStats(getApplication());
        PushRegistrar.ensurePushRegistered(getApplication());
        ActivityInitializer.init(this);
    }

    public LoadingStatusView getLoadingStatusView() {
        return loadingStatusView;
    }

    public String getUserKey() {
        return userKey;
    }

    /**
     * Returns an empty string rather than null when nothing has been saved, so callers can use the
     * result directly.
     */
    protected String getSavedContact() {
        String lastContact = (String) HawkUtils.getValue("contact");
        if (lastContact == null) {
            lastContact = "";
        }
        return lastContact;
    }

    protected void onNetStatusChanged(NetStatusEvent netStatusEvent) {
    }


    /**
     * Dropping the press between onSaveInstanceState and onResume keeps back handling from running
     * after the state is saved; the toolbar home button goes through here too.
     */
    @Override
    public void onBackPressed() {
        if (stateSaved) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The performance boost is requested before super.onCreate and cancelled only after
     * onPostInit, so it spans all of this setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_start");
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);

        applyStatusBarStyle();
        // Created before any delayed task can be posted; requestLocationPermissionDelayed creates
        // one itself if it is called earlier.
        handler = new BaseActivity.ActivityHandler(this);
        registerNetReceiver();
        // Registration needs at least one @Subscribe method; onNetStatusEvent provides it for
        // every subclass. It is unregistered in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        onPostInit();
        PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_start");

        // Runs after applyStatusBarStyle, so on API 30+ in night mode the final status-bar look is
        // whatever this call sets.
        ActionBarUtils.setStatusBarLight(this, true);
        ToolbarUtil.setupActionBar(this, getSupportActionBar(), ColorRes.x);
    }

    /**
     * Adds a single item with id 1, which onOptionsItemSelected maps to openSearchFromMenu;
     * show-as-action value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, keeping it in the bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu) {
            int itemId = 1;
            MenuItem menuItem = menu.add(0, itemId, 0, StringRes.P1)
                    .setIcon(DrawableRes.m0);
            menuItem.setShowAsAction(2);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * removeCallbacksAndMessages(null) also drops the delayed reload task and the delayed
     * permission request, so neither runs after destruction. The receiver must have been
     * registered in onCreate, or unregisterReceiver throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagePresenter != null) {
            pagePresenter.onDestroy();
        }
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(netWorkReceiver);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DialogHelper.dismissAll();
        if (loadingStatusView != null) {
            loadingStatusView.release();
        }
    }

    /**
     * Delivered by EventBus for every NetStatusEvent posted while this activity is registered; the
     * status is handled here first, then the subclass hook runs.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onNetStatusEvent(NetStatusEvent netStatusEvent) {
        FeedbackCommonUtils.logInfo("BaseActivity", "onNetStatusEvent, netStatusEvent = " + netStatusEvent.toString() + " source = " + netStatusEvent.getSource());
        handleServerStatus(netStatusEvent.getStatus());
        onNetStatusChanged(netStatusEvent);
    }

    /**
     * Item 1 opens search and still passes the item to super; the home button is routed through
     * onBackPressed, so it obeys the saved-state check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if(i == 1) {
            openSearchFromMenu();
            return super.onOptionsItemSelected(item);
        } else if(i == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pagePresenter != null) {
            pagePresenter.onPause();
        }
    }

    /**
     * Any single granted entry is enough: for grantResults {DENIED, GRANTED} the hook fires once,
     * on the second entry, and the loop stops. An empty array, as when the request is cancelled,
     * fires nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 114:


                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        onLocationPermissionGranted();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Clearing stateSaved here re-enables back handling. The presenter's page name becomes both
     * the action-bar title and the activity title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;

        if (pagePresenter != null) {
            pagePresenter.onResume();
            String title = pagePresenter.getPageName();
            FeedbackCommonUtils.logInfo("BaseActivity", "setPageTitle = " + title);
            setActionBarTitle(title);
            setTitle(title);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Page statistics start only when a user key is set and network use is permitted; onStop
     * checks the same two conditions.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (pagePresenter != null) {
            pagePresenter.onStart();
        }
        if (!TextUtils.isEmpty(userKey) && NetworkUtil.isNetworkPermitted(appContext)) {
            UsageStatsUtils.onPageStart(userKey);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!TextUtils.isEmpty(userKey) && NetworkUtil.isNetworkPermitted(appContext)) {
            UsageStatsUtils.onPageStop(userKey);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Called from NetWorkReceiver once connectivity is back; without a loading-status view it only
     * logs.
     */
    public void refreshAfterNetWorkAvailable() {
        FeedbackCommonUtils.logInfo("BaseActivity", "refreshAfterNetWorkAvailable");
        if (getLoadingStatusView() != null) {
            getLoadingStatusView().refresh();
        }
    }

    /**
     * Needs a focused view to get the window token; with no focus nothing is hidden.
     */
    protected void hideSoftInput() {
        FeedbackCommonUtils.logInfo("BaseActivity", "hideSoftInputWindow");
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onError2(int errorCode) {
        FeedbackCommonUtils.logInfo("BaseActivity", "Get token fail, errorCode = " + errorCode);
    }

    public void showBackNavigation() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.E(true);
        }
    }

    /**
     * Empty hook run from onCreate, initApp and the permitted branch of initPermission, so it can
     * run more than once per activity.
     */
    public void onPostInit() {
    }

    /**
     * Pages whose layout lacks the ViewResourceIds.J2 view get no loading view and no reload
     * listener. On reload the status switches to loading at once, and the rest runs 500 ms later
     * on the handler.
     */
    protected void initLoadingStatusView() {
        loadingStatusView = (LoadingStatusView) findViewById(ViewResourceIds.J2);
        if (loadingStatusView == null) {
            return;
        }
        loadingStatusView.setOnReloadListener(
                new LoadingStatusView.OnReloadListener() {
                    @Override
                    public void onReload() {
                        FeedbackCommonUtils.logInfo("BaseActivity", "onReloadData");
                        if (loadingStatusView == null) {
                            return;
                        }
                        loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // The presenter is still re-initialised after the no-network
                                // status is set, so its own load decides what is shown next.
                                if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
                                    loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
                                }
                                if (pagePresenter != null) {
                                    pagePresenter.init();
                                }
                            }
                        };
                        handler.postDelayed(task, 500L);
                    }
                });
        loadingStatusView.init();
    }

    /**
     * Coarse or fine alone counts as granted.
     */
    private boolean hasLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Skipped when either location permission is already held. The request is posted 100 ms later
     * through the handler, so onDestroy cancels it if the activity goes away first.
     */
    protected void requestLocationPermissionDelayed() {
        if (!hasLocationPermission()) {
            FeedbackCommonUtils.logInfo("BaseActivity", "request permission");
            if (handler == null) {
                handler = new ActivityHandler(this);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLocationPermission();
                }
            }, 100);
        }
    }

    /**
     * When network use is already permitted, services start at once; this path does not write the
     * "permission_internet_enabled" preference that initApp writes. Otherwise the policy dialog is
     * shown and its answer goes to handlePolicyResult.
     */
    protected void initPermission() {
        FeedbackLogUtils.logDebug("initPermission");
        if (NetworkUtil.isNetworkPermitted(appContext)) {
            NetworkUtil.internetEnabled = true;
            UsageStatsUtils.initStats(getApplication());
            PushRegistrar.ensurePushRegistered(getApplication());
            onPermissionReady();
            onPostInit();
            ActivityInitializer.init(this);
        } else {
            PolicyUtil.showPermissionDialog(activityRef, granted -> handlePolicyResult(granted));

        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing search activity in the task by clearing the
     * activities above it. This entry passes FeedbackConfig.defaultPageSize as "search_type";
     * openSearchFromMenu passes FeedbackConfig.defaultSortType.
     */
    public void openSearch() {
        Intent intent = new Intent(this, HomeSearchNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("search_type", FeedbackConfig.defaultPageSize);
        startActivity(intent);
        overridePendingTransition(AnimRes.f, AnimRes.g);

    }

    public void openSearchFromMenu() {
        Intent intent = new Intent(this, HomeSearchNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("search_type", FeedbackConfig.defaultSortType);
        startActivity(intent);
        overridePendingTransition(AnimRes.f, AnimRes.g);

    }


    protected void onLocationPermissionGranted() {
    }

    protected void onPermissionReady() {
    }

    /**
     * Shows the offline state on the loading-status view when the network is unavailable.
     */
    protected void checkNetworkState() {
        if (loadingStatusView != null && !NetworkUtil.isNetworkAvailable(appContext)) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
        }
    }


    /**
     * Inner class so it can reach the activity's loading view; it runs on every connectivity
     * broadcast, and only an available network dismisses all dialogs and triggers the refresh.
     */
    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FeedbackCommonUtils.logInfo("BaseActivity", "onReceive NetWorkReceiver");
            if (NetworkUtil.isNetworkAvailable(context)) {
                DialogHelper.dismissAll();
                refreshAfterNetWorkAvailable();
            }
        }
    }

    /**
     * Only logs: the three listed codes add a labelled log line, and any other status gets just
     * the first one. Reached from EventBus events and from handler message code 2.
     */
    private void handleServerStatus(int status) {
        FeedbackCommonUtils.logInfo("BaseActivity", "handleServerStatus status =" + status);
        switch (status) {
            case 5004:
                FeedbackCommonUtils.logInfo("BaseActivity", "MINUTE_LIMIT_FEEDBACK");
                break;
            case 5005:
                FeedbackCommonUtils.logInfo("BaseActivity", "DAY_LIMIT_FEEDBACK");
                break;
            case 10003:
                FeedbackCommonUtils.logInfo("BaseActivity", "we meet 401/10025 error");
                break;
        }
    }

    /**
     * Acceptance runs initApp and marks the full-mode dialog preference. Refusal turns internet
     * use off before the basic dialog opens, so nothing network-bound starts while that dialog is
     * up.
     */
    private void handlePolicyResult(boolean accepted) {

        if(accepted) {
            initApp();
            FeedbackPrefs.putBoolean2(appContext, "show_full_mode_cta_dialog", true);
        } else {
            // Declined: offer the basic mode dialog instead
            NetworkUtil.internetEnabled = false;
            PolicyUtil.showBasicPermissionDialog(activityRef, new BasicPolicyCallback(BaseActivity.this));
        }

    }


}
