/*
 * Opens a page in an in-app WebView with JavaScript on. The static starters pack the type, url and
 * title into the intent; onCreate resolves the url through FeedbackConfig.backendUrl and loads it,
 * back walks the page's history before leaving, and onDestroy detaches and destroys the WebView.
 */
package com.meizu.feedback.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;

/**
 * Shows a web page in the app, under the title it was opened with.
 */
public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    /** The community site that launchWebPage's paths are on. */
    private static final String COMMUNITY_HOST = "https://bbs.example";
    private WebView webView;

    /**
     * The type says where the page was opened from.
     */
    public static void actionStartWithType(Context context, int type, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * A page of the community site, by its path.
     */
    public static void launchWebPage(Context context, String path, String title) {
        // Type 0 with the path appended to the host as given, so it needs its own leading slash:
        // "/forum" gives the host followed by /forum.
        actionStartWithType(context, 0, COMMUNITY_HOST + path, title);
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity has no task to start into; without the new-task flag
        // startActivity from it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getLoadUrl() {
        // The raw url extra goes through FeedbackConfig.backendUrl; onCreate loads nothing when
        // the result is null.
        return FeedbackConfig.backendUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Created in code and added to the container, so onDestroy can detach it before destroying
        // it.
        webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.web_view_container)).addView(webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String title = getIntent().getStringExtra("title");
        // Without a title extra the action bar keeps its default title.
        if (title != null) {
            setActionBarTitle(title);
        }
        String url = getLoadUrl();
        FeedbackCommonUtils.logInfo(TAG, "load url = " + url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page's history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
