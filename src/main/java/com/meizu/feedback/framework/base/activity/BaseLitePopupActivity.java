package com.meizu.feedback.framework.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.PushRegistrar;
import com.meizu.feedback.utils.UsageStatsUtils;

import network.NetworkUtil;
import presenter.BasePresenter;
import view.PopupView;

import java.lang.ref.WeakReference;

/**
 * BaseActivity's counterpart for the popup screens: a presenter, the loading status view, the
 * page name for usage stats, the screen's start-up on create, and the steps that wait until
 * network use is permitted.
 */
public abstract class BaseLitePopupActivity extends BaseAccountLitePopupActivity implements PopupView {
    private static final String TAG = "BaseLitePopupActivity";
    protected final Context appContext = FeedbackApplication.appContext;
    private BasePresenter presenter;
    private LoadingStatusView loadingStatusView;
    private String userKey;

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The page name that usage stats record.
     */
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * Runs onPermissionsReady now when network use is permitted, else after the user agrees to
     * the policy.
     */
    public void checkPermissionAndInit() {
        if (NetworkUtil.isNetworkPermitted(FeedbackApplication.appContext)) {
            startUp();
        } else {
            PolicyUtil.showPermissionDialog(new WeakReference(this), new PolicyUtil.PolicyCallback() {
                @Override
                public void onResult(boolean agreed) {
                    NetworkUtil.internetEnabled = agreed;
                    if (agreed) {
                        startUp();
                    }
                }
            });
        }
    }

    private void startUp() {
        NetworkUtil.internetEnabled = true;
        UsageStatsUtils.initStats(getApplication());
        PushRegistrar.ensurePushRegistered(getApplication());
        onPermissionsReady();
    }

    protected void onPermissionsReady() {
    }

    /**
     * Runs the screen's own start-up, as BaseActivity runs onPostInit; a subclass that sets its
     * layout before calling this finds its views there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialize();
    }

    /**
     * The screen's own start-up, run from onCreate.
     */
    public void onInitialize() {
    }

    /**
     * Finds the layout's loading status view and starts it loading; reload tries the presenter
     * again.
     */
    protected void initStatusLayout() {
        loadingStatusView = findViewById(ViewResourceIds.loading_status_view);
        if (loadingStatusView == null) {
            return;
        }
        loadingStatusView.setOnReloadListener(new LoadingStatusView.OnReloadListener() {
            @Override
            public void onReload() {
                if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
                    loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
                    return;
                }
                loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
                if (presenter != null) {
                    presenter.init();
                }
            }
        });
        loadingStatusView.init();
    }

    public void showLoadingView() {
        if (loadingStatusView == null) {
            initStatusLayout();
        } else {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
        }
    }

    protected void resetLoadingStatus() {
        if (loadingStatusView != null) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_NONE);
        }
    }

    @Override
    public void OnTokenError() {
        FeedbackCommonUtils.logInfo(TAG, "OnTokenError");
        restartGetToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(userKey) && NetworkUtil.isNetworkPermitted(FeedbackApplication.appContext)) {
            UsageStatsUtils.onPageStart(userKey);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(userKey) && NetworkUtil.isNetworkPermitted(FeedbackApplication.appContext)) {
            UsageStatsUtils.onPageStop(userKey);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingStatusView != null) {
            loadingStatusView.release();
        }
        super.onDestroy();
    }
}
