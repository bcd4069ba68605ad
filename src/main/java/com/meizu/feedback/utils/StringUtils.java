package com.meizu.feedback.utils;

import android.text.TextUtils;

public abstract class StringUtils {

    /**
     * The text itself, or the fallback when it is null or empty.
     */
    public static String defaultIfEmpty(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
