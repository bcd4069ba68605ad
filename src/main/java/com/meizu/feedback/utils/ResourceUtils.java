package com.meizu.feedback.utils;

import com.meizu.feedback.feedback.FeedbackApplication;

/**
 * Reads resources through the application context, for code that holds no context of its own.
 */
public abstract class ResourceUtils {

    public static String getString2(int resId) {
        return FeedbackApplication.appContext.getString(resId);
    }
}
