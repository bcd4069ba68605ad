/*
 * Hosts MyFeedbackFragment and keeps it current. onCreate registers a broadcast receiver, adds the
 * fragment and starts the account step, and onDestroy unregisters the receiver. The fragment
 * reloads on a message-change broadcast, after login, and on a new intent with flag 12. When a
 * FckEvent arrives, it marks an item read on the main thread. The action bar title comes from the
 * title extra.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources2.LayoutResourceIds;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import event.FckEvent;

import feedback.ui.MyFeedbackFragment;

import org.greenrobot.eventbus.Subscribe;

public class MyFeedbackActivity extends BaseActivity {
    private static final String TAG = "MyFeedbackActivity";
    private MessageChangeReceiver changeReceiver;
    private MyFeedbackFragment fragment;

    /**
     * type goes into a bundle and title into a plain extra; both end up in the same extras, which
     * addFragment passes to the fragment as its arguments.
     */
    public static void start(Context context, int flag, String title) {
        Intent intent = new Intent(context, MyFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", flag);
        intent.putExtras(bundle);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    private void refreshFragment(boolean needUpdate) {
        FeedbackCommonUtils.logInfo(TAG, "goToMyFeedbackFragment and update, needUpdate = " + needUpdate);
        // Skipped when the fragment was never created or no update is asked for.
        if (fragment != null && needUpdate) {
            fragment.refreshData();
        }
    }

    private void addFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment the manager already holds in the container, such as one restored after
        // recreation, so no duplicate is added.
        this.fragment = (MyFeedbackFragment) fragmentManager.findFragmentById(ViewResourceIds.P0);
        if (this.fragment == null) {
            this.fragment = new MyFeedbackFragment();
            FeedbackCommonUtils.logInfo(TAG, "getIntent().getExtras() =" + getIntent().getExtras());
            this.fragment.setArguments(getIntent().getExtras());
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(ViewResourceIds.P0, this.fragment, "myFeedbackFragment");
                transaction.commit();
                // Runs the add right away so the fragment is attached before onCreate goes on; a
                // failure is only logged.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                FeedbackCommonUtils.logInfo(TAG, "Error activity is destory");
            }
        }
    }

    class MessageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.meizu.feedback.MSG_CHANGE_RECEIVER")) {
                FeedbackCommonUtils.logInfo(TAG, "receive to update MyFeedbackFragment");
                if (fragment != null) {
                    fragment.refreshData();
                }
            }
        }
    }

    private void registerChangeReceiver() {
        changeReceiver = new MessageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.meizu.feedback.MSG_CHANGE_RECEIVER");
        // Registered with no permission and no handler, so onReceive runs on the main thread;
        // because it is exported, broadcasts from outside this app are delivered too.
        registerReceiver(changeReceiver, intentFilter, null, null, Context.RECEIVER_EXPORTED);
    }

    private void unregisterChangeReceiver() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(changeReceiver);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        FeedbackCommonUtils.logInfo(TAG, "get token success...");
        if (fragment != null) {
            fragment.refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FeedbackCommonUtils.logInfo(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        super.showBackNavigation();
        setContentView(LayoutResourceIds.v1);
        // The receiver is registered before the fragment exists, and onReceive checks fragment for
        // null to cover that gap.
        registerChangeReceiver();
        addFragment();
        initAccount(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterChangeReceiver();
    }

    @Subscribe
    public void onFckEvent(FckEvent event) {
        Log.d(TAG, "onFckEvent: " + Thread.currentThread().getName());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(fragment != null) {
                    fragment.markReadById(event.getId());
                }
            }
        };

        // The event may arrive on any thread; fragment work runs directly when already on the main
        // thread and is posted to it otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int flag = intent.getIntExtra("flag", 0);
        FeedbackCommonUtils.logInfo(TAG, "onNewIntent  flag= " + flag);
        // Only flag 12 triggers a refresh, and the flag defaults to 0 when absent. setIntent is
        // not called, so getIntent in onResume still returns the first intent.
        if (12 == flag) {
            refreshFragment(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // Falls back to a string resource when the title extra is absent.
            setActionBarTitle(b.getString("title", getString(StringRes.T0)));
        } else {
            setActionBarTitle(getString(StringRes.T0));
        }
    }
}
