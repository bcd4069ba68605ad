/*
 * Reads the active network from ConnectivityManager for availability, connection, type and
 * metering checks. It also combines the in-process consent flag with the saved preference to
 * decide whether network use is permitted.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meizu.feedback.utils.FeedbackPrefs;

/**
 * Network state checks, and the user's consent to network use.
 */
public abstract class NetworkUtil {

    /**
     * Set once the user accepts network use in this process; the choice is also kept under
     * "permission_internet_enabled" for later launches.
     */
    public static boolean internetEnabled = false;

    /**
     * A null context or a missing service yields null, which makes the availability, connection
     * and mobile checks return false.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // True only when the active network is mobile; on Wi-Fi, or with no active network, it is
        // false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMeteredNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null && manager.isActiveNetworkMetered();
    }

    public static boolean isNetworkPermitted(Context context) {
        // Either the flag or the saved preference permits; setting the flag alone lasts only while
        // the process runs.
        return internetEnabled || FeedbackPrefs.getBoolean(context, "permission_internet_enabled");
    }

    public static boolean isNetworkRestricted(Context context) {
        return !isNetworkPermitted(context);
    }
}
