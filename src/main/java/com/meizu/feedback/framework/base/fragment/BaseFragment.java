/*
 * Base fragment that ties a cached root view, its loading status view, a connectivity receiver and
 * an optional presenter to the fragment lifecycle. onCreate takes the application context and
 * registers the receiver. onDestroy unregisters it, clears the loading status, drops any pending
 * reload and destroys the presenter. Tapping reload on the status view runs onReload, which waits
 * half a second, checks the network and then calls reloadData and so the loadData hook. A regained
 * connection dismisses all dialogs and refreshes the status view.
 */
package com.meizu.feedback.framework.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.framework.base.activity.BaseAccountActivity;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import network.NetworkUtil;
import presenter.BasePresenter;
import app.resources2.ViewResourceIds;
import view.PopupView;

public class BaseFragment extends Fragment implements LoadingStatusView.OnReloadListener, PopupView {
    /**
     * Application context taken in onCreate, so it outlives the activity; the pull subclasses pass
     * it to NetworkUtil for network checks.
     */
    protected Context appContext;
    private NetWorkReceiver netWorkReceiver;
    private View rootView;

    private LoadingStatusView loadingStatusView;
    private BasePresenter presenter;
    /**
     * Last posted reload task, kept so onDestroy can remove it from the main handler before it
     * fires.
     */
    private Runnable reloadRunnable;

    private void registerNetWorkReceiver() {
        this.netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on every onCreate call and unregistered in onDestroy, so the two must stay paired.
        getActivity().registerReceiver(this.netWorkReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        DialogHelper.dismissAll();
    }

    @Override
    public void OnTokenError() {

        FeedbackCommonUtils.logInfo("BaseFragment", "OnTokenError restartGetToken");
        // getBaseActivity gives null for a host that is not a BaseActivity, and then the token
        // restart is skipped; a BaseActivity host must also be a BaseAccountActivity for this cast
        // to succeed.
        BaseAccountActivity baseAccountActivity = (BaseAccountActivity) getBaseActivity();
        if (baseAccountActivity != null) {
            baseAccountActivity.restartGetToken();
        }
    }

    /**
     * Puts the status view back to STATUS_NONE, detaches this fragment as reload listener and
     * hides it; the load-more subclasses call this from updateUI once data arrives.
     */
    public void resetLoadingStatus() {
        if (this.loadingStatusView != null) {
            this.loadingStatusView.setStatus(LoadingStatusView.STATUS_NONE);
            this.loadingStatusView.setOnReloadListener(null);
            this.loadingStatusView.hide();
        }
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) parentActivity;
            return baseActivity;
        }
        return null;
    }

    public LoadingStatusView getLoadingStatusView() {
        return this.loadingStatusView;
    }

    /**
     * The root view is inflated only on the first call and cached, so a later call with another
     * layoutId still returns the first layout. The cached view may still sit in an earlier
     * container, so it is detached before being returned and the caller can attach it again. The
     * layout must contain a LoadingStatusView with the loading_status_view ID, or
     * setOnReloadListener throws NullPointerException.
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(layoutId, container, false);
            this.loadingStatusView = ((LoadingStatusView) this.rootView.findViewById(ViewResourceIds.loading_status_view));
            this.loadingStatusView.setOnReloadListener(this);
        }

        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }

        return this.rootView;
    }

    /**
     * Hook for subclasses to fetch their content; empty here, and reloadData simply forwards to
     * it.
     */
    protected void loadData() {
    }


    public void reloadData() {
        loadData();
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public void setActivityTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * Switches to STATUS_LOADING and registers this fragment as reload listener again, since
     * resetLoadingStatus clears it.
     */
    public void showLoading() {
        if (loadingStatusView != null) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
            loadingStatusView.setOnReloadListener(this);
        }
    }

    /**
     * A URL that Uri.parse or startActivity rejects, for example one no installed app can open, is
     * logged and its exception printed instead of crashing the fragment.
     */
    public void openUrl(String url) {
        FeedbackCommonUtils.logInfo("BaseFragment", "startBrowse url : " + url);
        try {
            Uri httpUrl = Uri.parse(url);
            Intent browser = new Intent(Intent.ACTION_VIEW, httpUrl);
            startActivity(browser);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo("BaseFragment", "startBrowse Error url : " + url);
            e.printStackTrace();
        }
    }

    @Override
    public void onReload() {
        FeedbackCommonUtils.logInfo("BaseFragment", "onReloadData");
        // Without a status view no reload is scheduled at all.
        if (getLoadingStatusView() != null) {
            getLoadingStatusView().setStatus(LoadingStatusView.STATUS_LOADING);
            //加上延时0.5s
            reloadRunnable = new Runnable() {
                @Override
                public void run() {
                    // The network is checked when the delayed task runs, not when reload is
                    // tapped, so a connection that returns within the 500 ms still loads.
                    if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
                        getLoadingStatusView().setStatus(LoadingStatusView.STATUS_NO_NETWORK);
                        return;
                    }
                    FeedbackCommonUtils.logInfo("BaseFragment", "onReStartLoadData");
                    reloadData();
                }
            };
            // Only the most recent task is kept in reloadRunnable, and that is the one onDestroy
            // removes.
            FeedbackCommonUtils.getMainHandler().postDelayed(reloadRunnable, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start scene boost is requested before super.onCreate and cancelled after the
        // receiver is registered, so it covers only this method's work.
        PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_start");
        super.onCreate(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        registerNetWorkReceiver();
        PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_start");
    }

    @Override
    public void onDestroy() {
        // The receiver was registered on the activity, so it is unregistered only while that
        // activity is still reachable.
        if (null != getActivity()) {
            getActivity().unregisterReceiver(this.netWorkReceiver);
        }
        resetLoadingStatus();
        // Drops a reload still waiting in its 500 ms delay, so it cannot call reloadData on a
        // destroyed fragment.
        FeedbackCommonUtils.getMainHandler().removeCallbacks(reloadRunnable);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static receiver so it can reach loadingStatusView; it acts only when the network
     * is available and ignores a lost connection.
     */
    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                DialogHelper.dismissAll();
                if (loadingStatusView != null) {
                    loadingStatusView.refresh();
                }
            }
        }
    }
}
