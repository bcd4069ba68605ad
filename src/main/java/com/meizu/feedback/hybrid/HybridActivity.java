/*
 * Hosts a web page whose URL each subclass supplies, and wires it to a JsAndroidBridge that page
 * scripts reach as "androidJs". onCreate sets up the action bar, inflates the layout, builds and
 * loads the WebView, then calls the onContentReady hook. Picture-pick and login results and back
 * presses are routed to the bridge. onDestroy calls onBeforeDestroy, then dismantles the WebView
 * and stops the bridge.
 */
package com.meizu.feedback.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.utils.HookUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import resources.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import flyme.support.v7.app.ActionBar;

public abstract class HybridActivity extends BaseActivity {
    private static final String TAG = "HybridActivity";
    private WebView webView;
    private JsAndroidBridge jsBridge;

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HookUtils.hookWebViewProvider();
        }
        // The WebView uses the application context and is added into the layout container, so
        // setContentView must run before this method or findViewById finds no container.
        webView = new WebView(getApplicationContext());
        FrameLayout container = findViewById(ViewResourceIds.web_view_container);
        container.addView(webView);

        // Setting a WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        jsBridge = new JsAndroidBridge(webView, this);
        // The bridge is registered before the first load, so scripts on the initial page can
        // already call it.
        webView.addJavascriptInterface(jsBridge, "androidJs");
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getLoadUrl();
        FeedbackCommonUtils.logInfo(TAG, "getLoadUrl = " + url);
        webView.loadUrl(url);
    }

    public abstract String getLoadUrl();

    /**
     * Empty hook run once the WebView has started loading.
     */
    public void onContentReady() {
    }

    public void onBeforeDestroy() {
    }

    /**
     * 处理ActionBar
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.r();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: picture picked, 100: login finished
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches the bridge: 101 hands over the picked picture, 100 asks it
            // for a token.
            if (requestCode == 101) {
                jsBridge.handlePictureSelected(data);
            } else if (requestCode == 100) {
                jsBridge.getToken(true);
            }
        } else {
            // A cancelled or failed login closes the activity, because the page cannot continue
            // without it.
            if (requestCode == 100) {
                this.finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The bridge returns true when the page consumed the back press, so the activity stays
        // open.
        boolean hookBackPress = this.jsBridge.handleBackPressed();
        if (!hookBackPress) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        setContentView(LayoutResourceIds.activity_webview);
        initWebView();

        onContentReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclass cleanup runs while the WebView still exists.
        onBeforeDestroy();

        FeedbackCommonUtils.logInfo(TAG, "onDestroy");
        if (webView != null) {
            // The WebView is detached from its container before destroy.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.clearCache(true);
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
        jsBridge.stopWaiting("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the current getLoadUrl value into the existing WebView instead of rebuilding it.
        webView.loadUrl(getLoadUrl());
    }
}
