/*
 * Adds pull-to-refresh to the load-more list screen. A pull restarts the list presenter through
 * init, not loadData, and arms a five-second timeout. TimeoutHandler ends the refresh when that
 * timeout fires, or sooner when onListUpdated sends the same message after new data arrives.
 * bindPresenter creates the handler, so it must run before the first pull.
 */
package com.meizu.feedback.framework.base.activity;

import android.os.Handler;
import android.os.Message;

import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import network.NetworkUtil;

import pullrefresh.PullGetDataListener;

import java.lang.ref.WeakReference;

public abstract class BasePullLoadListActivity extends BaseLoadMoreListActivity {
    private PtrPullRefreshLayout pullLayout;
    /**
     * Null until bindPresenter runs, and startGetData dereferences it.
     */
    private BasePullLoadListActivity.TimeoutHandler timeoutHandler;

    static class TimeoutHandler extends Handler {
        /**
         * Weak, so a pending delayed message does not keep a finished activity alive.
         */
        WeakReference activityRef;

        TimeoutHandler(BasePullLoadListActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePullLoadListActivity activity = (BasePullLoadListActivity) this.activityRef.get();
            if (activity != null && msg.what == 1) {
                // Drops any other queued timeout, so each refresh ends only once. Example: a pull
                // at 0 ms with data at 800 ms sends an immediate message, and that message removes
                // the one due at 5000 ms.
                removeMessages(1);
                if (activity.pullLayout != null) {
                    FeedbackCommonUtils.logInfo(
                            "BasePullLoadListActivity",
                            "over time,stop PullRefreshLayout");
                    activity.pullLayout.J();
                }
            }
        }
    }

    private void initPullLayout() {
        PtrPullRefreshLayout ptrPullRefreshLayout = findViewById(ViewResourceIds.pull_refresh_layout);
        this.pullLayout = ptrPullRefreshLayout;
        ptrPullRefreshLayout.setPullGetDataListener(new PullGetDataListener() {
            @Override
            public void startGetData() {
                FeedbackCommonUtils.logInfo("BasePullLoadListActivity", "startGetData");
                BasePullLoadListActivity.this.getListPresenter().setLoading(true);
                // A pull calls init on the presenter, where the plain pull list calls loadData.
                BasePullLoadListActivity.this.getListPresenter().init();
                // Caps the pull at 5000 ms if no data arrives.
                BasePullLoadListActivity.this.timeoutHandler.sendEmptyMessageDelayed(1, 5000);
                // The reload has already started, so a missing connection only adds a dialog.
                if (!NetworkUtil.isNetworkConnected(BasePullLoadListActivity.this.appContext)) {
                    DialogHelper.showNoNetworkDialog(BasePullLoadListActivity.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.activity_pull_load_list;
    }

    @Override
    public void initListView() {
        super.initListView();
        initPullLayout();
    }

    @Override
    public void bindPresenter() {
        FeedbackCommonUtils.logInfo(
                "BasePullLoadListActivity", "initVariables");
        this.timeoutHandler = new BasePullLoadListActivity.TimeoutHandler(this);
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        PtrPullRefreshLayout ptrPullRefreshLayout = this.pullLayout;
        if (ptrPullRefreshLayout != null) {
            // Pulling is enabled or disabled exactly as isEmpty says.
            ptrPullRefreshLayout.setEnablePull(isEmpty);
        }
    }

    @Override
    public void onListUpdated() {
        stopPullTimeout();
    }

    public void stopPullTimeout() {
        BasePullLoadListActivity.TimeoutHandler timeoutHandler2 = this.timeoutHandler;
        if (timeoutHandler2 != null) {
            // Message 1 is handled right away, which calls J and cancels the pending timeout.
            timeoutHandler2.sendEmptyMessage(1);
        }
    }
}
