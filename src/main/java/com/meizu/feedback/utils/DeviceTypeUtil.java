package com.meizu.feedback.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Tells the kind of device from the system configuration.
 */
public abstract class DeviceTypeUtil {

    /**
     * A tablet has a smallest width of 600dp or more.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * A large screen is a tablet, or a screen the system sizes as large or bigger (an unfolded
     * foldable, say).
     */
    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return isTablet() || size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A restricted device shares no device data or logs: here, tablets.
     */
    public static boolean isRestrictedDevice() {
        return isTablet();
    }
}
