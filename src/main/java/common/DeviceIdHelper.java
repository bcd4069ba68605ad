package common;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id: the secure Android id, which needs no permission.
 */
public class DeviceIdHelper {
    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
