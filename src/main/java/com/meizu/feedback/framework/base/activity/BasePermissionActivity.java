/*
 * Gates startup features on user consent and on location permission. checkPolicyAndInit either
 * enables network use and its services at once or shows a permission dialog whose answer goes to
 * onPermissionResult. A refusal there finishes the activity. checkAndInitPermission requests
 * coarse or fine location and starts locating once either one is granted. onCreate must run first,
 * since it stores the application context and the weak reference that both flows read.
 */
package com.meizu.feedback.framework.base.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.LocationHelper;
import com.meizu.feedback.utils.PolicyUtil;
import com.meizu.feedback.utils.PushRegistrar;
import com.meizu.feedback.utils.UsageStatsUtils;

import network.NetworkUtil;

import java.lang.ref.WeakReference;

public class BasePermissionActivity extends BaseAccountActivity {
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    protected Context appContext;
    /**
     * Handed to the dialog so the dialog does not hold the activity strongly.
     */
    private WeakReference weakActivity;

    private void onPermissionResult(boolean granted) {
        if (granted) {
            // Here the callbacks run before the services start, the reverse of the
            // already-permitted path in checkPolicyAndInit.
            onPolicyAccepted();
            onPermissionGranted();
            NetworkUtil.internetEnabled = true;
            // Stores the granted state in preferences under permission_internet_enabled.
            FeedbackPrefs.putBoolean2(
                    getApplicationContext(), "permission_internet_enabled",
                    true);
            UsageStatsUtils.initStats(getApplication());
            PushRegistrar.ensurePushRegistered(getApplication());
            return;
        }
        NetworkUtil.internetEnabled = false;
        // A refusal turns off network use and closes the activity.
        finish();
    }

    private boolean hasLocationPermission() {
        // Either location permission is enough.
        return checkPermission("android.permission.ACCESS_COARSE_LOCATION")
                || checkPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    private void requestLocationPermission() {
        // 114 is the request code that onRequestPermissionsResult matches.
        requestPermissions(LOCATION_PERMISSIONS, 114);
    }

    protected boolean checkPermission(String str) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(this, str) == 0) {
            return true;
        }
        return false;
    }

    public void onPermissionGranted() {
    }

    public void initPushService() {
        // Only starts location updates through LocationHelper.
        LocationHelper.getInstance(getApplicationContext()).startLocating();
    }

    protected void checkAndInitPermission() {
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            initPushService();
        }
    }

    protected void checkPolicyAndInit() {
        // When network use is already permitted, everything is enabled directly and no dialog
        // appears. Otherwise the user decides through the permission dialog.
        if (NetworkUtil.isNetworkPermitted(this.appContext)) {
            NetworkUtil.internetEnabled = true;
            UsageStatsUtils.initStats(getApplication());
            PushRegistrar.ensurePushRegistered(getApplication());
            onPolicyAccepted();
            onPermissionGranted();
            return;
        }
        BasePermissionActivity activity = this;
        // The lambda captures the activity itself, while the dialog receives only the weak
        // reference.
        PolicyUtil.showPermissionDialog(
                activity.weakActivity, granted -> activity.onPermissionResult(granted));
    }

    protected void onPolicyAccepted() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = getApplicationContext();
        this.weakActivity = new WeakReference(this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 114) {
            // One granted entry is enough to start locating. If all entries are denied, nothing
            // happens and no new request is made.
            for (int i : grantResults) {
                if (i == 0) {
                    initPushService();
                    return;
                }
            }
        }
    }

    /** Shows or hides the layout's loading status view, where the screen has one. */
    protected void setLoadingVisible(boolean visible) {
        android.view.View loading = findViewById(app.resources2.ViewResourceIds.loading_status_view);
        if (loading != null) {
            // GONE makes a hidden view take no layout space.
            loading.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
