package com.meizu.feedback.utils;

/**
 * The app's settings.
 */
public class FeedbackConfig {
    /**
     * The one setting that points every backend address the app calls at another server, such as
     * a stand-in on this machine ("http://127.0.0.1:8080"). Unset, the code's own addresses stay.
     */
    public static final String BACKEND_PROPERTY = "feedback.backend";

    /**
     * The given address with its scheme, host and port replaced by the backend setting, or the
     * address itself when the setting is unset.
     */
    public static String backendUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        int start = url == null ? -1 : url.indexOf("://");
        if (backend == null || backend.isEmpty() || start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String path = end < 0 ? "/" : url.substring(end);
        return backend.replaceAll("/+$", "") + path;
    }

    /** Debug builds wrap screens in a context that keeps the stock density and font size. */
    public static boolean enableDebugLog = false;

    /** Off: Hawk writes run on the caller's thread. */
    public static boolean allowAnonymous = false;

    /** The search type that the search screen opens with, and the one the menu opens. */
    public static int defaultPageSize = 1;
    public static int defaultSortType = 2;

    /** The parent category of the app entries, which the category search keeps only when installed. */
    public static int forbiddenErrorCode = 3;

    /** The same text submitted again within this time is a repeat. */
    public static long requestTimeoutMs = 60 * 1000L;

    /** Off: screens ask for the network and privacy consent before loading. */
    public static boolean showWelcomeHint = false;

    /** The ranking page, opened when the server gives no link of its own. */
    public static String getRankUrl() {
        return backendUrl("https://support.example/rank");
    }
}
