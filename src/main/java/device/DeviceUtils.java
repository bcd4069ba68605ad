package device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.meizu.feedback.feedback.FeedbackApplication;

import java.io.File;

import common.DeviceIdHelper;

/**
 * Facts about the device that a feedback report carries: root state, IMEI and Android id.
 */
public class DeviceUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    /**
     * Rooted when an su binary is present.
     */
    public static boolean isRoot(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getImei() {
        return getImei(FeedbackApplication.appContext);
    }

    /**
     * The IMEI, or "" where the phone service gives none or the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return getAndroidId(FeedbackApplication.appContext);
    }

    public static String getAndroidId(Context context) {
        return DeviceIdHelper.getId(context);
    }
}
