/*
 * Sets the navigation bar icon colour of a window by passing the window and colour on to
 * NavigationBarHelper.
 */
package com.meizu.feedback.utils;

import android.view.Window;

import compat.NavigationBarHelper;

import java.lang.reflect.Method;

public abstract class NavigationBarUtils {
    private static final String TAG = "NavigationBarUtil";
    private static Method setIconColorMethod;

    static {
        // If the method is missing, this is only logged. The class still loads, and
        // setIconColorMethod stays null.
        try {
            setIconColorMethod = Window.class.getDeclaredMethod("setNavigationBarIconColor", Boolean.TYPE);
        } catch (NoSuchMethodException e) {
            FeedbackLogUtils.logErrorWithTag(TAG, "static initializer: e = " + e);
        }
    }

    public static void setNavigationBarIconColor(Window window, int color) {
        NavigationBarHelper.setIconColor(window, color);
    }
}
