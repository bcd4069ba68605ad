/*
 * Adds pull-to-refresh to the load-more list screen. initRecyclerView installs a pull listener
 * that marks the presenter as loading, runs its init again and posts timeout message 1 with a
 * five-second delay. RefreshTimeoutHandler holds the activity only weakly and calls J on the pull
 * layout when message 1 arrives. That message comes either after the delay or at once through
 * onDataLoaded, which the base updateUI calls. The base updateEmptyViewVisibility turns pulling on
 * or off through setPullEnabled.
 */
package com.meizu.feedback.framework.base.activity;

import android.os.Handler;
import android.os.Message;

import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import network.NetworkUtil;
import pullrefresh.PullGetDataListener;

import java.lang.ref.WeakReference;

/**
 * 在 BaseRecyclerActivity 的基础上增加了下拉刷新功能，并可开关下拉；
 */
public abstract class BasePullLoadRecyclerActivity extends BaseLoadMoreRecyclerActivity {

  private PtrPullRefreshLayout mPullRefreshLayout;

  /**
   * Created in initVariables, which the base onPostInit runs before initViews, so it exists before
   * the pull listener can fire.
   */
  private RefreshTimeoutHandler mRefreshTimeoutHandler;

  @Override
  public int getLayoutResId() {
    return StringResourceIds.activity_pull_load_recycler;
  }

  @Override
  public void initRecyclerView() {
    super.initRecyclerView();
    initPullRefresh();
  }

  private void initPullRefresh() {
    mPullRefreshLayout = (PtrPullRefreshLayout) findViewById(ViewResourceIds.pull_refresh_layout);
    mPullRefreshLayout.setPullGetDataListener(new PullGetDataListener() {
      @Override
      public void startGetData() {
        FeedbackCommonUtils.logInfo("BasePullLoadRecyclerActivity", "startGetData");
        getPresenter().setLoading(true);
        getPresenter().init();
        // Delay is 5 * 1000 = 5000 ms; if data arrives sooner, onDataLoaded sends message 1 at
        // once instead.
        mRefreshTimeoutHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        // The check runs after the reload has started, so the dialog is shown but the request
        // still goes out.
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
          DialogHelper.showNoNetworkDialog(BasePullLoadRecyclerActivity.this);
        }
      }
    });
  }

  @Override
  public void initVariables() {
    FeedbackCommonUtils.logInfo("BasePullLoadRecyclerActivity", "initVariables");
    mRefreshTimeoutHandler = new RefreshTimeoutHandler(this);
  }

  /**
   * 立即发送超时消息，结束下拉刷新的状态；
   */
  public void scheduleTimeout() {
    // scheduleTimeout is public and may be called before initVariables has created the handler.
    if (mRefreshTimeoutHandler != null) {
      mRefreshTimeoutHandler.sendEmptyMessage(1);
    }
  }

  @Override
  public void setPullEnabled(boolean enabled) {
    if (mPullRefreshLayout != null) {
      mPullRefreshLayout.setEnablePull(enabled);
    }
  }

  @Override
  public void onDataLoaded() {
    scheduleTimeout();
  }

  /**
   * Static, with only a weak reference, so a delayed message still queued does not keep a finished
   * activity reachable.
   */
  static class RefreshTimeoutHandler extends Handler {
    WeakReference mRef;

    RefreshTimeoutHandler(BasePullLoadRecyclerActivity a) {
      mRef = new WeakReference(a);
    }

    @Override
    public void handleMessage(Message msg) {
      final BasePullLoadRecyclerActivity activity = (BasePullLoadRecyclerActivity) mRef.get();
      if (activity == null) {
        return;
      }
      switch (msg.what) {
        case 1:
          // Drops any pending delayed copy. Data arriving after 2 s thus cancels the 5 s message,
          // and J runs once for that refresh.
          removeMessages(1);
          if (activity.mPullRefreshLayout != null) {
            FeedbackCommonUtils.logInfo("BasePullLoadRecyclerActivity", "over time,stop PullRefreshLayout");
            activity.mPullRefreshLayout.J();
          }
          break;
        default:
      }
    }

  }

}
