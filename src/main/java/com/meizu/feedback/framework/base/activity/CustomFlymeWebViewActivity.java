package com.meizu.feedback.framework.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.meizu.feedback.feedback.activity.WebViewActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.WebViewDarkModeUtils;

/**
 * A web page with its own settings and usage stats: the page name that page time is recorded
 * under, an event sent when the page opens, and one sent with the time spent when it closes.
 */
public class CustomFlymeWebViewActivity extends WebViewActivity {
    private long openedAt;

    /**
     * A null title leaves the screen's own; the flags turn on, in order, JavaScript, DOM storage,
     * zooming and the dark page style in dark mode. The stats names may be null.
     */
    public static void actionStart(Context context, String title, String url, boolean javaScript,
            boolean domStorage, boolean zoom, boolean darkMode, String pageName, String pvEvent,
            String durationEvent) {
        Intent intent = new Intent(context, CustomFlymeWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("java_script", javaScript);
        intent.putExtra("dom_storage", domStorage);
        intent.putExtra("zoom", zoom);
        intent.putExtra("dark_mode", darkMode);
        intent.putExtra("page_name", pageName);
        intent.putExtra("pv_event", pvEvent);
        intent.putExtra("duration_event", durationEvent);
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setUserKey(intent.getStringExtra("page_name"));
        super.onCreate(savedInstanceState);
        WebSettings settings = getWebView().getSettings();
        settings.setJavaScriptEnabled(intent.getBooleanExtra("java_script", true));
        settings.setDomStorageEnabled(intent.getBooleanExtra("dom_storage", false));
        settings.setSupportZoom(intent.getBooleanExtra("zoom", false));
        if (intent.getBooleanExtra("dark_mode", false)) {
            WebViewDarkModeUtils.applyDarkMode(this, settings);
        }
        openedAt = SystemClock.elapsedRealtime();
        String pvEvent = intent.getStringExtra("pv_event");
        if (!TextUtils.isEmpty(pvEvent)) {
            UsageStatsUtils.onEvent(pvEvent, getUserKey());
        }
    }

    @Override
    protected void onDestroy() {
        String durationEvent = getIntent().getStringExtra("duration_event");
        if (!TextUtils.isEmpty(durationEvent)) {
            UsageStatsUtils.onEventWithValue(durationEvent, getUserKey(), "duration",
                    String.valueOf(SystemClock.elapsedRealtime() - openedAt));
        }
        super.onDestroy();
    }
}
