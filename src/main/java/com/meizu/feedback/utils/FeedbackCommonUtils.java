/*
 * Static helpers shared by the feedback screens: unit and screen-size conversion, date and count
 * formatting, view geometry, a lazily created main-thread Handler, text-size capping, salted MD5
 * hashing and logging. The methods are independent of one another, except that several report
 * through logInfo, which always writes, while logDebug writes only when logEnabled is set. The
 * mutable shared state is mainHandler, created on first use, and the public flags debugMode and
 * logEnabled.
 */
package com.meizu.feedback.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import dpi.FontDpiHelper;
import app.resources2.StringRes;

public abstract class FeedbackCommonUtils {

    public static final Boolean trueValue = true;
    private static Handler mainHandler = null;
    public static boolean debugMode = false;
    /**
     * Only logDebug reads this flag; logInfo writes regardless of it.
     */
    public static boolean logEnabled = false;

    /**
     * Logs under one fixed tag, with the caller's tag folded into the message text, and only when
     * logEnabled is true.
     */
    public static void logDebug(String tag, String message) {
        if (logEnabled) {
            Log.d("FeedbackCenter", tag + " : " + message);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Queries only the DATA column and reads it from the first row. The result is an empty string
     * when the query returns null or any step throws, since the exception is printed and path
     * keeps its initial value. The cursor is closed in finally on every path.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        String path = "";
        try {
            String[] proj = new String[]{MediaStore.MediaColumns.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(proj[0]);
                path = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String formatTimestamp(Context context, long timestamp) {
        // The argument is in seconds and is multiplied by 1000 to get milliseconds for
        // DateFormatUtils. The value 12 is passed through unchanged.
        return DateFormatUtils.formatDate(context, timestamp * 1000L, 12);
    }

    public static String formatDateString(long timeStamp) {
        // A new formatter is built on each call, so callers share no formatter state. It formats
        // in the default time zone, so the same timestamp can give a different day on devices in
        // different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(timeStamp));
    }

    /**
     * Negative counts become "0", and counts under 1000 are returned as plain digits. For the
     * country codes CN, TW and HK, values below 10000 also stay as digits, larger ones are shown
     * in units of ten thousand followed by the tenThousandUnit string, and the value is capped at
     * 99 units. Any other country gets whole thousands with a "K" suffix, capped at "999K". Every
     * division rounds down because of FLOOR.
     */
    public static String formatCommentCount(Context context, int count) {
        if (count < 0) {
            logInfo("FeedbackUtils", "getCommentNumText num =" + count);
            return "0";
        }
        double dbCount = count;
        DecimalFormat decimalFormat;
        if (dbCount < 1000) {
            return count + "";
        }

        decimalFormat = new DecimalFormat("#");
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        String morethousand;
        // Branches on the locale's country code, not its language. A null or empty code is mapped
        // to "default" and so takes the "K" branch.
        String countryLanguage = context.getResources().getConfiguration().locale.getCountry();
        if (countryLanguage == null || countryLanguage.isEmpty()) {
            countryLanguage = "default";
        }
        logInfo("FeedbackUtils", "countryLanguage : " + countryLanguage);
        switch (countryLanguage) {
            case "CN":
            case "TW":
            case "HK":
                if (dbCount < 10000) {
                    morethousand = count + "";
                } else if (dbCount < 100000) {
                    DecimalFormat oneNmberDecimalFormat = new DecimalFormat("#.0");
                    oneNmberDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
                    // Keeps one decimal, rounded down: 12345 / 10000 = 1.2345 gives "1.2", while
                    // 20000 gives "2.0", which the next step trims to "2".
                    String numberSring = oneNmberDecimalFormat.format(dbCount / 10000);
                    if (numberSring.endsWith(".0")) {
                        numberSring = numberSring.substring(0, numberSring.length() - 2);
                    }
                    morethousand = numberSring + context.getResources().getString(StringRes.tenThousandUnit);
                } else if (dbCount < 1000000) {
                    // From 100000 up, no decimal is kept: 123456 / 10000 = 12.3456 floors to "12".
                    morethousand = decimalFormat.format(dbCount / 10000) + context.getResources().getString(StringRes.tenThousandUnit);
                } else {
                    // From 1000000 up, the label is fixed at 99 units whatever the count.
                    morethousand = "99" + context.getResources().getString(StringRes.tenThousandUnit);
                }
                break;
            default:
                if (dbCount < 1000) {
                    morethousand = count + "";
                } else if (dbCount < 1000000) {
                    // Floors to whole thousands: 1999 gives "1K" and 999999 gives "999K".
                    morethousand = decimalFormat.format(dbCount / 1000) + "K";
                } else {
                    morethousand = "999K";
                }
                break;
        }
        return morethousand;
    }

    public static float getDisplayDensity(Context context) {
        float disPlayDensity;
        // Reads the density from the default display's metrics, not from the context's resources
        // as dpToPx does.
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        disPlayDensity = displayMetrics.density;
        logInfo("FeedbackUtils", "getDefaultDisplayMetrics");
        return disPlayDensity;
    }

    /**
     * Returns the default display's height in pixels from Display.getHeight. getScreenWidth does
     * the same with getWidth.
     */
    public static int getScreenHeight(Context context) {
        int height;
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        height = windowManager.getDefaultDisplay().getHeight();
        logInfo("FeedbackUtils", "getDefaultDisplayHeight");
        return height;
    }

    public static int getScreenWidth(Context context) {
        int width;
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = windowManager.getDefaultDisplay().getWidth();
        logInfo("FeedbackUtils", "getDefaultDisplayWidth");
        return width;
    }

    /**
     * A null context returns null, and any context that is not an Activity is returned unchanged.
     * An Activity is wrapped by FontDpiHelper only while FeedbackConfig.enableDebugLog is set;
     * otherwise the Activity itself is returned.
     */
    public static Context getKeepDpiContext(Context context, boolean keepFont) {
        logInfo("FeedbackCenter", "getKeepDpiContext: context=" + context + " keepFont=" + keepFont);
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (FeedbackConfig.enableDebugLog) {
                context = FontDpiHelper.wrap(activity, true, keepFont);
            } else {
                context = activity;
            }
        }
        return context;
    }

    /**
     * Maps node1's top-left corner into node2's coordinate space and writes the result into loc,
     * which needs at least two elements. Starting at the origin, each step subtracts the view's
     * scroll, applies its transform matrix if that is not identity, then adds the view's left/top
     * offset in its parent. This repeats from node1 up through each ancestor until node2 is
     * reached, and node2's own scroll and offset are not applied. If node2 is never met among the
     * ancestors, loc is set to 0,0.
     */
    public static void getRelativeLocation(View node1, ViewGroup node2, int[] loc) {
        boolean rc = false;

        float[] position = new float[]{0.0f, 0.0f};

        float scrollX = node1.getScrollX();
        float scrollY = node1.getScrollY();
        position[0] -= scrollX;
        position[1] -= scrollY;
        // Scroll is removed before the matrix is applied and the layout offset is added after it,
        // so the point is transformed in the view's own space before it moves into the parent's
        // space.
        if (node1.getMatrix() != null && !node1.getMatrix().isIdentity()) {
            node1.getMatrix().mapPoints(position);
        }
        position[0] += node1.getLeft();
        position[1] += node1.getTop();

        // Walk up the parents until node2, accumulating scroll, transform and offset
        ViewParent viewParent = node1.getParent();
        while (viewParent instanceof View) {
            final View view = (View) viewParent;
            if (view == node2) {
                rc = true;
                break;
            }

            scrollX = view.getScrollX();
            scrollY = view.getScrollY();
            position[0] -= scrollX;
            position[1] -= scrollY;
            if (view.getMatrix() != null && !view.getMatrix().isIdentity()) {
                view.getMatrix().mapPoints(position);
            }
            position[0] += view.getLeft();
            position[1] += view.getTop();

            viewParent = viewParent.getParent();
        }

        if (rc) {
            // Rounds positive coordinates half up: 12.5 becomes 13.
            loc[0] = (int) (position[0] + 0.5f);
            loc[1] = (int) (position[1] + 0.5f);
        } else {
            loc[0] = loc[1] = 0;
        }
    }

    /**
     * Creates the Handler on the first call and returns the same one afterwards.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Clears the calling app's user data through ActivityManager.clearApplicationUserData.
     */
    public static void clearAppData(Context context) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    /**
     * A null activity counts as destroyed, so callers can use this one check before touching an
     * Activity.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Does nothing for a null view or when the system font scale is at or below maxFontScale. The
     * new size is set in pixels so that the scale is not applied a second time.
     */
    public static void adjustTextSize(float maxFontScale, TextView textView) {
        if (textView == null) {
            return;
        }
        float currentFontScale = textView.getResources().getConfiguration().fontScale;
        if (currentFontScale > maxFontScale) {
            float size = textView.getTextSize();
            // Above the cap, the size is rescaled by maxFontScale / currentFontScale, for example
            // 34px at scale 1.7 and cap 1.2 becomes 24px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * maxFontScale / currentFontScale);
        }
    }

    /**
     * Always writes, whatever logEnabled holds, using the fixed prefix joined to the caller's tag
     * as the log tag.
     */
    public static void logInfo(String tag, String message) {
        Log.d("FeedbackCenter_" + tag, " : " + message);
    }

    /**
     * Returns null for null or empty input. Otherwise it appends md5Key to the token, hashes the
     * bytes in the platform default charset with MD5, and concatenates Integer.toHexString of each
     * digest byte masked to 0..255. If MD5 is unavailable, it logs and returns an empty string.
     */
    public static String md5Hash(String token) {
        if (token == null || token.equals("")) {
            return null;
        }

        String md5Key = "YOUR_MD5_SALT";
        token = token + md5Key;
        String s;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(token.getBytes());
            byte[] res = algorithm.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < res.length; i++) {
                hexString.append(Integer.toHexString(0xff & res[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            logInfo("FeedbackCenter", "md5 | e=" + e);
            s = "";
        }
        return s;
    }

    /**
     * API level 30 is Android 11, the release also known as R.
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Appends one dot, then removes the last four characters when the result ends in four dots:
     * "abc" becomes "abc.", while "abc..." becomes "abc...." and then "abc". A null argument
     * throws from the StringBuilder constructor.
     */
    public static String ensureEllipsis(String string) {
        StringBuilder resultBuilder = new StringBuilder(string).append(".");
        String result = resultBuilder.toString();
        if (result.endsWith("....")) {
            result = result.substring(0, result.length() - 4);
        }
        return result;
    }
}
