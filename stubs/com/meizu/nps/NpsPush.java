// Stand-in for the push SDK's registration (the maker's push service can't be had here): the
// device's push id is made once and kept in preferences, and the registration result is
// delivered to the app's push receiver.
package com.meizu.nps;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class NpsPush {
    private NpsPush() {
    }

    public static void register(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("nps_push", Context.MODE_PRIVATE);
        String pushId = prefs.getString("push_id", null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString();
            prefs.edit().putString("push_id", pushId).apply();
        }
        context.sendBroadcast(new Intent(NpsPushReceiver.ACTION_REGISTER)
                .setPackage(context.getPackageName())
                .putExtra(NpsPushReceiver.EXTRA_PUSH_ID, pushId));
    }
}
