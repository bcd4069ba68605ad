/*
 * Reads device and build information, mostly from the hidden android.os.SystemProperties class
 * through reflection. getSystemProperty uses a class and get(String) Method cached by
 * initReflection on first use, while the baseband getters go through ReflectionHelper. Failures
 * are logged or printed and turned into null, empty or fixed fallback values instead of being
 * thrown. The mobile name is cached once a non-empty value is found.
 */
package com.meizu.feedback.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import common.DeviceIdHelper;
import common.ReflectionException;
import common.ReflectionHelper;

public abstract class SystemPropertiesUtils {

    private static final String displayVersion = Build.DISPLAY;
    private static String mobileName;
    private static Class systemPropertiesClass;
    private static Method getPropertyMethod;
    private static Method getIntPropertyMethod;

    public static String getBuildId() {
        String id = getSystemProperty("ro.build.inside.id");
        FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "getBuildId id = " + id);
        return id;
    }

    public static String getCdmaBaseBand() {
        String baseBand;
        try {
            // A ReflectionException is logged and the result becomes "unKnow".
            baseBand = (String) ReflectionHelper.forName("android.os.SystemProperties").invokeStatic("get", "cdma.version.baseband", "no CDMA message").getResult();
            FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "getBaseBand baseBand = " + baseBand);
        } catch (ReflectionException e) {
            FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", e.getMessage());
            baseBand = "unKnow";
        }
        return baseBand;
    }

    /**
     * Encrypts the id from DeviceIdHelper with CryptoUtils.aesEncrypt. Any exception is printed
     * and the empty string is returned.
     */
    public static String getDeviceId(Context context) {
        String id = "";
        try {
            id = CryptoUtils.aesEncrypt(DeviceIdHelper.getId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getDisplayVersion() {
        return displayVersion;
    }

    /**
     * Expects a lowercased string whose first word is "flyme", optionally followed by "os", and
     * then a dotted version. For example, "flyme os 9.3.1" gives {9, 3} and "flyme 8.1" gives {8,
     * 1}. It returns null when that first word is different, when the version has fewer than two
     * dot-separated parts, or when either part is not an integer.
     */
    private static int[] parseFlymeVersion(String value) {
        String[] split = value.split(" ");
        if (split.length >= 2 && "flyme".equals(split[0])) {
            String version = "os".equals(split[1]) && split.length >= 3 ? split[2] : split[1];
            String[] version_components = version.split("\\.");

            if ((version_components != null) && (version_components.length >= 2)) {
                int[] result = new int[2];
                try {
                    result[0] = Integer.parseInt(version_components[0]);
                    result[1] = Integer.parseInt(version_components[1]);
                } catch (NumberFormatException ex) {
                    FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "Failed to parse Flyme version code: " + value);
                    return null;
                }
                return result;
            }
        }
        return null;
    }

    public static String getFlymeVersionId() {
        String id = getSystemProperty("ro.flyme.version.id");
        FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "flyme version id = " + id);
        return id;
    }

    public static int getFlymeMajorVersion() {
        String version = Build.DISPLAY;
        FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "Flyme version: " + version);

        if (!TextUtils.isEmpty(version)) {
            // The text is lowercased first because the word match in parseFlymeVersion is
            // case-sensitive. The method returns 0 when Build.DISPLAY is empty or does not parse.
            int[] result = parseFlymeVersion(version.toLowerCase());
            if (result != null) {
                return result[0];
            }
        }
        return 0;
    }

    public static String getGsmBaseBand() {
        String baseBand;
        try {
            baseBand = (String) ReflectionHelper.forName("android.os.SystemProperties").invokeStatic("get", "gsm.version.baseband", "no GSM message").getResult();
            FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "getBaseBand baseBand = " + baseBand);
        } catch (ReflectionException e) {
            FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", e.getMessage());
            baseBand = "unKnow";
        }
        return baseBand;
    }

    /**
     * Tries three property keys in order and keeps the first non-empty value. An empty result is
     * stored too, but the isEmpty check makes the next call look again, so only a non-empty name
     * is effectively cached.
     */
    public static String getMobileName() {
        if (TextUtils.isEmpty(mobileName)) {
            String name = getSystemProperty("ro.product.mobile.name");
            if (TextUtils.isEmpty(name)) {
                name = getSystemProperty("ro.vendor.product.flyme.model");
                if (TextUtils.isEmpty(name)) {
                    name = getSystemProperty("ro.product.model");
                }
            }
            FeedbackLogUtils.logDebugWithTag("SystemPropertiesUtils", "mobileName = " + name);
            setMobileName(name);
        }
        return mobileName;
    }

    public static String getEmptyValue(Context context) {
        return "";
    }

    /**
     * Returns null when the reflective call throws. This includes the case where setup failed and
     * getPropertyMethod is null. The receiver argument is ignored by Method.invoke for a static
     * method.
     */
    private static String getSystemProperty(String key) {
        initReflection();
        try {
            return (String) getPropertyMethod.invoke(systemPropertiesClass, key);
        } catch (Exception iae) {
            iae.printStackTrace();
        }
        return null;
    }

    /**
     * Setup runs only while systemPropertiesClass is null. If forName succeeds but a method lookup
     * fails, the class stays set and the lookups are not tried again.
     */
    private static void initReflection() {
        try {
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntPropertyMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, Integer.TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setMobileName(String name) {
        SystemPropertiesUtils.mobileName = name;
    }
}
