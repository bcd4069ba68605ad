/*
 * Forwards page and event statistics to one UsageStatsProxy held in usageStats. initStats
 * registers PushStatistics with the application and creates the proxy early; otherwise
 * getStatsInstance creates it on first use. Each reporting method catches any Exception and prints
 * it, so statistics failures do not reach the caller.
 */
package com.meizu.feedback.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import stats.PushStatistics;
import usagestats.StatsChannel;
import usagestats.UsageStatsProxy;

public abstract class UsageStatsUtils {

    private static UsageStatsProxy usageStats = null;

    /**
     * Returns 0 when creating the proxy or reading the duration throws.
     */
    public static long getPageDuration(String pageName) {
        long duration = 0;
        try {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "getPageDuration pageName =" + pageName);
            duration = getStatsInstance().getDuration(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Unlike initStats, creation here is not wrapped in a try. A failure propagates into the
     * calling method's own catch, and usageStats stays null for the next attempt.
     */
    private static UsageStatsProxy getStatsInstance() {
        if (usageStats == null) {
            usageStats = UsageStatsProxy.create();
        }
        return usageStats;
    }

    public static void initStats(Application application) {
        FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "initStats UsageStatsProxy3");
        // PushStatistics.init runs on every initStats call; only the proxy creation is guarded by
        // the null check.
        PushStatistics.init(application, StatsChannel.APP, "YOUR_STATS_APP_KEY");
        if (usageStats == null) {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "initStats");
            try {
                usageStats = UsageStatsProxy.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onEvent(String actionName, String activityName) {
        try {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "onEvent actionName =" + actionName);
            getStatsInstance().onEvent(actionName, activityName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is sent as a decimal string under the single key "count".
     */
    public static void onEventWithCount(String actionName, String activityName, int count) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("count", count + "");
            getStatsInstance().onEvent(actionName, activityName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithValue(String actionName, String activityName, String keyValue, String value) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(keyValue, value);
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "onEvent actionName =" + actionName + " value =" + value);
            getStatsInstance().onEvent(actionName, activityName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithParams(String actionName, String activityName, Map params) {
        try {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "onEvent actionName =" + actionName);
            getStatsInstance().onEvent(actionName, activityName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String pageName) {
        try {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "onStart pageName =" + pageName);
            getStatsInstance().onPageStart(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStop(String pageName) {
        try {
            FeedbackLogUtils.logDebugWithTag("UsageStatsUtils", "onStop pageName =" + pageName);
            getStatsInstance().onPageStop(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
