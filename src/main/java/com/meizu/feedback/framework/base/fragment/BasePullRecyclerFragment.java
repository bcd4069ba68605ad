/*
 * Recycler page with pull-to-refresh but no load-more or EventBus handling. A pull sets the
 * presenter loading, calls onRefresh and posts timeout message 1. After five seconds, or as soon
 * as onUpdateComplete runs, stopPullRefresh removes that message and calls J() on the pull layout.
 * Pulling is enabled only while the list has items.
 */
package com.meizu.feedback.framework.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import network.NetworkUtil;
import pullrefresh.PullGetDataListener;
import app.resources2.ColorRes;
import resources.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import java.lang.ref.WeakReference;

public abstract class BasePullRecyclerFragment extends BaseRecyclerFragment {

    /**
     * Created in initArguments; startGetData posts to it directly, so that call must come before
     * the first pull.
     */
    private TimeoutHandler timeoutHandler;

    private PtrPullRefreshLayout pullRefreshLayout;

    /**
     * Exposes the pull layout to subclasses; it is null until initRecyclerView has run.
     */
    public PtrPullRefreshLayout getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    private void initPullLayout(View rootView) {
        // 下拉刷新等逻辑
        pullRefreshLayout = rootView.findViewById(ViewResourceIds.pull_refresh_layout);
        // Prompt text and ring share the pull_refresh_color resource; getResources needs the
        // fragment to be attached.
        pullRefreshLayout.setPromptTextColor(getResources().getColor(ColorRes.pull_refresh_color));
        pullRefreshLayout.setRingColor(getResources().getColor(ColorRes.pull_refresh_color));
        pullRefreshLayout.setPullGetDataListener(new PullGetDataListener() {
            @Override
            public void startGetData() {
                FeedbackCommonUtils.logInfo("BasePullRecyclerFragment", "startGetData");
                getPresenter().setLoading(true);
                getPresenter().onRefresh();

                timeoutHandler.sendEmptyMessageDelayed(1, 5000L);
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    DialogHelper.showNoNetworkDialog(getActivity());
                }
            }
        });
    }

    public void stopPullRefresh() {
        // Before initRecyclerView finds the pull layout this does nothing, not even removing a
        // queued timeout.
        if (null != pullRefreshLayout) {
            // This stops the spinner directly and drops any pending timeout message.
            if (null != timeoutHandler) {
                timeoutHandler.removeMessages(1);
            }
            pullRefreshLayout.J();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.fragment_pull_recycler;
    }


    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        initPullLayout(rootView);
    }

    @Override
    public void initArguments() {
        timeoutHandler = new TimeoutHandler(this);
    }

    @Override
    public void onEmptyStateChanged(boolean hasItems) {
        if (null != pullRefreshLayout) {
            // Pulling follows hasItems, so with false the list cannot be pulled to refresh.
            pullRefreshLayout.setEnablePull(hasItems);
        }
    }

    @Override
    public void onUpdateComplete() {
        stopPullRefresh();
    }

    static class TimeoutHandler extends Handler {
        WeakReference fragmentRef;

        TimeoutHandler(BasePullRecyclerFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            BasePullRecyclerFragment fragment = (BasePullRecyclerFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // 1:下拉刷新超时
            switch (msg.what) {
                case 1:
                    // This null check only gates the log line; stopPullRefresh checks the layout
                    // again and removes message 1 once more.
                    removeMessages(1);
                    if (null != fragment.pullRefreshLayout) {
                        FeedbackCommonUtils.logInfo("BasePullRecyclerFragment", "over time,stop PullRefreshLayout");
                        fragment.stopPullRefresh();
                    }
                    break;
            }

        }
    }

}
