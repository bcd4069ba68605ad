/*
 * Base fragment that reports network reachability to subclasses through onNetworkStateChanged. The
 * hook is called on every resume from a fresh check, and again whenever a connectivity broadcast
 * arrives while the receiver is registered between onCreate and onDestroy. The same value can
 * arrive several times in a row, so overrides should tolerate repeated calls.
 */
package com.meizu.feedback.chatbot.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import network.NetworkUtil;

public class BaseChatFragment extends Fragment {
    private NetWorkReceiver networkReceiver;

    /** The application's context, for rows that outlive a screen. */
    public Context getAppContext() {
        // requireContext throws when the fragment is not attached, so call this only while
        // attached.
        return requireContext().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        onNetworkStateChanged(NetworkUtil.isNetworkConnected(requireContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNetworkReceiver();
    }

    private void initNetworkReceiver() {
        networkReceiver = new NetWorkReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity in onCreate and unregistered in onDestroy. These two calls must stay
        // paired, or the receiver leaks or unregister throws.
        getContext().registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(networkReceiver);
    }

    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the current state through NetworkUtil rather than reading the broadcast's
            // extras.
            if (NetworkUtil.isNetworkConnected(context)) {
                onNetworkStateChanged(true);
            } else {
                onNetworkStateChanged(false);
            }
        }
    }

    // 网络状态发生改变，子类可重写该方法
    public void onNetworkStateChanged(boolean isReachable) {

    }

    public boolean isNetworkRequired() {
        return false;
    }
}
