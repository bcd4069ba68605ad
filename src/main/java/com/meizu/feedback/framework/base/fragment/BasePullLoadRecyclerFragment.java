/*
 * Recycler version of the pull list page. A pull posts timeout message 1, loading the next page
 * posts message 2, and each finished update drops 2 and sends 1 at once. TimeoutHandler calls J()
 * on the pull layout for 1 and sets the LoaderRecyclerView footer to NOMOR for 2, five seconds
 * after posting unless cancelled. EventBus is registered in initArguments and unregistered in
 * onDestroy, and a NetStatusEvent whose code is not 200 calls J() too. Pulling follows the list's
 * empty state.
 */
package com.meizu.feedback.framework.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.framework.widget.LoaderRecyclerView;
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

public abstract class BasePullLoadRecyclerFragment extends BaseLoadMoreRecyclerFragment {
    /**
     * Made in initArguments; startLoadTimeout and onUpdateComplete use it without a null check, so
     * that call must come first.
     */
    protected TimeoutHandler timeoutHandler;
    private PtrPullRefreshLayout pullRefreshLayout;

    private void handleNetStatus(NetStatusEvent netStatusEvent) {
        // Any code other than 200 calls J(), once the pull layout has been found.
        if (netStatusEvent.getCode() != 200) {
            FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "time out,stop PullRefreshLayout");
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
                FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "startGetData");
                getPresenter().setLoading(true);
                getPresenter().onRefresh();
                // Posted before the network check, so the timeout is pending even when the device
                // is offline and the no-network dialog appears.
                timeoutHandler.sendEmptyMessageDelayed(1, 5000L);
                if (!NetworkUtil.isNetworkAvailable(appContext)) {
                    DialogHelper.showNoNetworkDialog(getActivity());
                }
            }
        });
    }

    public void stopPullRefresh() {
        if (null != timeoutHandler) {
            // Handled at once just like an expired pull timeout.
            timeoutHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void startLoadTimeout() {
        timeoutHandler.sendEmptyMessageDelayed(2, 5000L);
    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.fragment_pull_load_recycler;
    }


    @Subscribe
    public void onNetStatusEvent(NetStatusEvent netStatusEvent) {
        FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "onNetStatusEvent, netStatusEvent = " + netStatusEvent.toString());
        handleNetStatus(netStatusEvent);
    }

    @Override
    public void initRecyclerView(View rootView) {
        // The parent sets up the recycler view and its listeners before the pull layout is looked
        // up in the same root.
        super.initRecyclerView(rootView);
        initPullLayout(rootView);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initArguments() {
        EventBus.getDefault().register(this);
        // Created after EventBus registration; initArguments must run before the first pull or
        // page load.
        timeoutHandler = new TimeoutHandler(this);
    }

    @Override
    public void onEmptyStateChanged(boolean hasItems) {
        if (null != pullRefreshLayout) {
            // Pull is enabled while the list has items, as in BasePullRecyclerFragment.
            pullRefreshLayout.setEnablePull(hasItems);
        }
    }

    @Override
    public void onUpdateComplete() {
        FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "onFinishUpdateListUI");
        // The page has come, so the load-more timeout must not mark the list as ended.
        timeoutHandler.removeMessages(2);
        stopPullRefresh();
    }

    static class TimeoutHandler extends Handler {
        WeakReference fragmentRef;

        TimeoutHandler(BasePullLoadRecyclerFragment basePullListFragment) {
            fragmentRef = new WeakReference(basePullListFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            // A collected fragment makes the handler ignore the message.
            BasePullLoadRecyclerFragment basePullListFragment = (BasePullLoadRecyclerFragment) fragmentRef.get();
            if (basePullListFragment == null) {
                return;
            }
            // 1:下拉刷新超时, 2:加载更多超时
            switch (msg.what) {
                case 1:
                    // Removing queued copies means a delayed 1 left from the pull does not call
                    // J() a second time after an immediate one.
                    removeMessages(1);
                    if (null != basePullListFragment.pullRefreshLayout) {
                        FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "over time,stop PullRefreshLayout");
                        basePullListFragment.pullRefreshLayout.J();
                    }
                    break;
                case 2:
                    removeMessages(2);
                    if (null != basePullListFragment.recyclerView3) {
                        FeedbackCommonUtils.logInfo("BasePullLoadRecyclerFragment", "over time,dismiss loaderMore view");
                        // The footer becomes NOMOR when a page request has gone five seconds
                        // without onUpdateComplete removing this message.
                        basePullListFragment.recyclerView3.setFootviewState(LoaderRecyclerView.FootviewState.NOMOR);
                    }
                    break;
            }

        }
    }

}
