/*
 * Sends the library's usage events to a UsageStatsProxy held by a lazily created singleton.
 * initialize must run first. Until then getInstance returns null and the static record helpers
 * drop every event. Each helper builds a parameter map with the file URL (and, for use events, a
 * state) and posts it with an empty page name.
 */
package com.meizu.flyme.activeview.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import usagestats.UsageStatsProxy;

/**
 * The library's usage events (package loads, clicks, image loads), handed to the usage-stats
 * proxy.
 */
public class ActiveUsageStatsUtils {
    private static ActiveUsageStatsUtils sInstance;
    private final UsageStatsProxy mProxy;

    private ActiveUsageStatsUtils() {
        mProxy = UsageStatsProxy.create();
    }

    /**
     * Only the first call creates the instance; later calls change nothing, and the context is not
     * read.
     */
    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new ActiveUsageStatsUtils();
        }
    }

    public static synchronized ActiveUsageStatsUtils getInstance() {
        return sInstance;
    }

    public void recordEvent(String name, String page, Map<String, String> params) {
        mProxy.onEvent(name, page, params);
    }

    public static void recordClickEvent(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("_file_url_", url);
        record("click_event", params);
    }

    public static void recordUseEvent(String name, String url, String state) {
        Map<String, String> params = new HashMap<>();
        params.put("_file_url_", url);
        params.put("_state_", state);
        record(name, params);
    }

    /**
     * A null instance means initialize has not run, so the event is discarded instead of throwing.
     */
    private static void record(String name, Map<String, String> params) {
        ActiveUsageStatsUtils stats = getInstance();
        if (stats != null) {
            stats.recordEvent(name, "", params);
        }
    }
}
