package com.meizu.feedback.framework.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.feedback.utils.UsageStatsUtils;

/**
 * A web page in a WebView, such as the user handbook: the given address under the given title
 * (the page's own title when none is given). The page name, when given, is the usage key whose
 * time on screen is recorded; the open event is counted on each start and the duration event gets
 * the time spent when the screen closes. With backLeaves false, back first steps back through the
 * pages opened inside the web view.
 */
public class CustomFlymeWebViewActivity extends BaseActivity {
    private WebView webView;
    private boolean backLeaves;

    public static void actionStart(Activity activity, String title, String url, boolean javaScript, boolean domStorage,
                                   boolean zoom, boolean backLeaves, String pageName, String openEvent, String durationEvent) {
        Intent intent = new Intent(activity, CustomFlymeWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("javaScript", javaScript);
        intent.putExtra("domStorage", domStorage);
        intent.putExtra("zoom", zoom);
        intent.putExtra("backLeaves", backLeaves);
        intent.putExtra("pageName", pageName);
        intent.putExtra("openEvent", openEvent);
        intent.putExtra("durationEvent", durationEvent);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.showBackNavigation();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        backLeaves = intent.getBooleanExtra("backLeaves", true);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(intent.getBooleanExtra("javaScript", false));
        settings.setDomStorageEnabled(intent.getBooleanExtra("domStorage", false));
        settings.setBuiltInZoomControls(intent.getBooleanExtra("zoom", false));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    setActionBarTitle(pageTitle);
                }
            }
        });
        setContentView(webView);
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        setUserKey(intent.getStringExtra("pageName"));
        if (intent.getStringExtra("openEvent") != null) {
            UsageStatsUtils.onEvent(intent.getStringExtra("openEvent"), getUserKey());
        }
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getUserKey() != null) {
            UsageStatsUtils.onPageStart(getUserKey());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getUserKey() != null) {
            UsageStatsUtils.onPageStop(getUserKey());
        }
    }

    @Override
    public void onBackPressed() {
        if (!backLeaves && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        String durationEvent = getIntent().getStringExtra("durationEvent");
        if (durationEvent != null && getUserKey() != null) {
            UsageStatsUtils.onEventWithValue(durationEvent, getUserKey(), durationEvent, String.valueOf(UsageStatsUtils.getPageDuration(getUserKey())));
        }
        webView.destroy();
        super.onDestroy();
    }
}
