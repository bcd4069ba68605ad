/*
 * Adds pull-to-refresh and two five-second timeouts to the load-more list page. A pull calls the
 * presenter's onRefresh and posts message 1, and reaching the list end posts message 2 through
 * startLoadTimeout. When a page is shown, onFinishUpdateListUI drops message 2 and sends message 1
 * at once, so TimeoutHandler calls J() right away rather than after the delay. A NetStatusEvent
 * whose code is not 200 also calls J(). EventBus registration happens in initArguments and is
 * undone in onDestroy.
 */
package com.meizu.feedback.framework.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.framework.widget.LoaderListView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import event.NetStatusEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import network.NetworkUtil;
import pullrefresh.PullGetDataListener;
import resources.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import java.lang.ref.WeakReference;

public abstract class BasePullListFragment extends BaseLoadMoreListFragment {
    /**
     * Created in initArguments; stopPullRefresh tolerates null, but startLoadTimeout and
     * onFinishUpdateListUI assume it exists.
     */
    protected TimeoutHandler timeoutHandler;
    private PtrPullRefreshLayout pullRefreshLayout;

    private void handleNetStatus(NetStatusEvent netStatusEvent) {
        // 200 is the only code that leaves the pull layout alone.
        if (netStatusEvent.getCode() != 200) {
            FeedbackCommonUtils.logInfo("BasePullListFragment", "time out,stop PullRefreshLayout");
            if (null != pullRefreshLayout) {
                pullRefreshLayout.J();
            }
        }
    }

    private void initPullLayout(View rootView) {
        // 下拉刷新等逻辑
        pullRefreshLayout = rootView.findViewById(ViewResourceIds.pull_refresh_layout);
        pullRefreshLayout.setPullGetDataListener(new PullGetDataListener() {
            @Override
            public void startGetData() {
                FeedbackCommonUtils.logInfo("BasePullListFragment", "startGetData");
                getPresenter().setLoading(true);
                getPresenter().onRefresh();
                // The timeout is posted even when offline, and then the no-network dialog appears
                // too; BaseFragment's receiver dismisses that dialog when connectivity returns.
                timeoutHandler.sendEmptyMessageDelayed(1, 5000L);
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    DialogHelper.showNoNetworkDialog(getActivity());
                }
            }
        });
    }

    public void stopPullRefresh() {
        if (null != timeoutHandler) {
            // Message 1 goes out at once and takes the same path as an expired pull timeout; while
            // it is handled, removeMessages(1) drops any delayed 1 still queued.
            timeoutHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void startLoadTimeout() {
        timeoutHandler.sendEmptyMessageDelayed(2, 5000L);
    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.fragment_pull_list;
    }


    @Override
    public void initViews(View rootView) {
        // The parent wires the list first; the same root view must also contain
        // pull_refresh_layout.
        super.initViews(rootView);
        initPullLayout(rootView);
    }

    @Subscribe
    public void onNetStatusEvent(NetStatusEvent netStatusEvent) {
        FeedbackCommonUtils.logInfo("BasePullListFragment", "onNetStatusEvent, netStatusEvent = " + netStatusEvent.toString());
        handleNetStatus(netStatusEvent);
    }

    @Override
    public void initArguments() {
        // Must run before any pull or page load, since both post to timeoutHandler.
        EventBus.getDefault().register(this);
        timeoutHandler = new TimeoutHandler(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setPullEnabled(boolean isEnabled) {
        if (null != pullRefreshLayout) {
            pullRefreshLayout.setEnablePull(isEnabled);
        }
    }

    @Override
    public void onFinishUpdateListUI() {
        FeedbackCommonUtils.logInfo("BasePullListFragment", "onFinishUpdateListUI");
        // The page has come, so the load-more timeout must not mark the list as ended.
        timeoutHandler.removeMessages(2);
        stopPullRefresh();
    }

    static class TimeoutHandler extends Handler {
        WeakReference fragmentRef;

        TimeoutHandler(BasePullListFragment basePullListFragment) {
            fragmentRef = new WeakReference(basePullListFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the fragment be collected while messages are still queued; a
            // message for a collected fragment is ignored.
            BasePullListFragment basePullListFragment = (BasePullListFragment) fragmentRef.get();
            if (basePullListFragment == null) {
                return;
            }
            // 1:下拉刷新超时, 2:加载更多超时
            switch (msg.what) {
                case 1:
                    removeMessages(1);
                    if (null != basePullListFragment.pullRefreshLayout) {
                        FeedbackCommonUtils.logInfo("BasePullListFragment", "over time,stop PullRefreshLayout");
                        basePullListFragment.pullRefreshLayout.J();
                    }
                    break;
                case 2:
                    removeMessages(2);
                    if (null != basePullListFragment.listView) {
                        FeedbackCommonUtils.logInfo("BasePullListFragment", "over time,dismiss loaderMore view");
                        // A page that has not arrived within five seconds sets the footer to
                        // NOMOR.
                        basePullListFragment.listView.setFootviewState(LoaderListView.FootviewState.NOMOR);
                    }
                    break;
            }

        }
    }

}
