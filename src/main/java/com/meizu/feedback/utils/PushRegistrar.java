package com.meizu.feedback.utils;

import android.app.Activity;
import android.app.Application;

import com.meizu.nps.NpsPush;

import java.lang.ref.WeakReference;

/**
 * Registers the device with the push service once per process; callers run it only after the
 * user has accepted the policy. The result arrives at FeedbackPushReceiver.
 */
public abstract class PushRegistrar {
    private static boolean registered;

    public static void ensurePushRegistered(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        NpsPush.register(application);
    }

    /** Does nothing once the activity is gone. */
    public static void registerPushForActivity(WeakReference<Activity> activityRef) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            ensurePushRegistered(activity.getApplication());
        }
    }
}
