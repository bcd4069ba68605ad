package com.meizu.feedback.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.feedback.feedback.FeedbackApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up installed apps and their versions.
 */
public abstract class AppUtils {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The app's version name, or "" when it isn't installed.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName(Context context, ApplicationInfo applicationInfo) {
        return getVersionName(context, applicationInfo == null ? null : applicationInfo.packageName);
    }

    /**
     * This app's own version code, or 0 when it can't be read.
     */
    public static long getApkVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.getLongVersionCode();
    }

    /**
     * 1 for an app that came with the system, 0 for one the user installed (or one not installed).
     */
    public static int isFromFlyme(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }

    public static Context getAppContext() {
        return FeedbackApplication.appContext;
    }

    /**
     * This app's id (its package name).
     */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /**
     * The apps that the launcher shows, other than this one.
     */
    public static List<ApplicationInfo> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (!info.packageName.equals(context.getPackageName())
                    && pm.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        return apps;
    }
}
