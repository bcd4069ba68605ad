/*
 * Holds a debug switch with its log tag, and the names under which VariableContainer registers its
 * system variables in the expression evaluator. Expressions refer to the date, time, screen size
 * and battery by these names.
 */
package com.meizu.flyme.activeview.databinding;

public class Constants {
    public static final boolean DEBUG = false;
    public static final String DEBUG_TAG = "WatchService";
    /**
     * 系统变量
     */
    public static final String DEF_VAR_YEAR = "year";
    public static final String DEF_VAR_MONTH = "month";
    public static final String DEF_VAR_DATE = "date";
    public static final String DEF_VAR_DATE_OF_WEEK = "dateOfWeek";

    public static final String DEF_VAR_HOUR12 = "hour12";
    public static final String DEF_VAR_HOUR24 = "hour24";
    public static final String DEF_VAR_MINUTE = "minute";
    public static final String DEF_VAR_SECOND = "second";

    public static final String DEF_VAR_SCREEN_WIDTH = "screenWidth";
    public static final String DEF_VAR_SCREEN_HEIGHT = "screenHeight";
    public static final String DEF_VAR_BATTERY_LEVEL = "batteryLevel";
    public static final String DEF_VAR_BATTERY_STATE = "batteryState";
}
