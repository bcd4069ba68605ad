package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The screen colour picker draws over other apps, which needs the overlay permission.
 */
public abstract class PermissionHelper {

    public static boolean isGranted(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    /**
     * Opens the system page where the user grants it.
     */
    public static void request(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
