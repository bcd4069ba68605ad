/*
 * Adds pull-to-refresh to a list screen. A pull starts a reload through the list presenter and
 * arms a five-second timeout. TimeoutHandler ends the refresh when that timeout fires, or sooner
 * when onListUpdated sends the same message after new data arrives. bindPresenter creates the
 * handler, so it must run before the first pull.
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

public abstract class BasePullListActivity extends BaseListActivity {
    private PtrPullRefreshLayout pullLayout;
    /**
     * Null until bindPresenter runs, and startGetData dereferences it.
     */
    private BasePullListActivity.TimeoutHandler timeoutHandler;

    static class TimeoutHandler extends Handler {
        /**
         * Weak, so a pending delayed message does not keep a finished activity alive.
         */
        WeakReference activityRef;

        TimeoutHandler(BasePullListActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BasePullListActivity activity = (BasePullListActivity) this.activityRef.get();
            if (activity != null && msg.what == 1) {
                // Drops any other queued timeout, so each refresh ends only once. Example: a pull
                // at 0 ms with data at 1200 ms sends an immediate message, and that message
                // removes the one due at 5000 ms.
                removeMessages(1);
                if (activity.pullLayout != null) {
                    FeedbackCommonUtils.logInfo(
                            "BasePullListActivity",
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
                FeedbackCommonUtils.logInfo("BasePullListActivity", "startGetData");
                BasePullListActivity.this.getListPresenter().setLoading(true);
                BasePullListActivity.this.getListPresenter().loadData();
                // Caps the pull at 5000 ms if no data arrives.
                BasePullListActivity.this.timeoutHandler.sendEmptyMessageDelayed(1, 5000);
                // The load has already started, so a missing connection only adds a dialog.
                if (!NetworkUtil.isNetworkConnected(BasePullListActivity.this.appContext)) {
                    DialogHelper.showNoNetworkDialog(BasePullListActivity.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.activity_pull_list;
    }

    @Override
    public void initListView() {
        super.initListView();
        initPullLayout();
    }

    @Override
    public void bindPresenter() {
        FeedbackCommonUtils.logInfo("BasePullListActivity", "initVariables");
        this.timeoutHandler = new BasePullListActivity.TimeoutHandler(this);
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
        BasePullListActivity.TimeoutHandler timeoutHandler2 = this.timeoutHandler;
        if (timeoutHandler2 != null) {
            // Message 1 is handled right away, which calls J and cancels the pending timeout.
            timeoutHandler2.sendEmptyMessage(1);
        }
    }
}
