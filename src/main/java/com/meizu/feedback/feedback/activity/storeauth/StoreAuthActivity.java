/*
 * Shows a bundled local HTML page in the hybrid container and tracks location while it is open.
 * Locating starts once content is ready. Before the screen is destroyed, the GPS is closed if it
 * is still enabled.
 */
package com.meizu.feedback.feedback.activity.storeauth;

import android.app.Activity;
import android.content.Intent;

import com.meizu.feedback.hybrid.HybridActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.LocationHelper;

public class StoreAuthActivity extends HybridActivity {
    private LocationHelper gpsManager;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StoreAuthActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public String getLoadUrl() {
        return "file:///android_asset/index.html";
    }

    @Override
    public void onContentReady() {
        gpsManager = LocationHelper.getInstance(getApplicationContext());
        gpsManager.startLocating();

    }

    @Override
    public void onBeforeDestroy() {
        // The null check covers destruction before onContentReady ran, when no helper was ever
        // obtained.
        if (gpsManager != null && gpsManager.isGpsEnabled()) {
            FeedbackCommonUtils.logInfo("StoreAuthActivity","onDestroy closeGPS");
            gpsManager.closeGps();
        }
    }
}
