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
}
