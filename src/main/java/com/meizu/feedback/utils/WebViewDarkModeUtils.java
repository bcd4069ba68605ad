/*
 * Copies the system night mode into WebView settings. Algorithmic darkening is set on API 33 and
 * later, and force dark on API 29 and later, so devices on API 33 or later get both calls.
 */
package com.meizu.feedback.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

public abstract class WebViewDarkModeUtils {
    private static final String TAG = "WebViewUtil";

    public static void applyDarkMode(Context context, WebSettings webSettings) {
        // A night mode value of 2 is treated as dark mode, and the result is logged under that
        // name.
        boolean z = context.getSystemService(UiModeManager.class).getNightMode() == 2;
        Log.d(TAG, "darkModeCompact: isDarkMode:" + z);
        if (Build.VERSION.SDK_INT >= 33) {
            webSettings.setAlgorithmicDarkeningAllowed(z);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            webSettings.setForceDark(z ? 2 : 0);
        }
    }
}
