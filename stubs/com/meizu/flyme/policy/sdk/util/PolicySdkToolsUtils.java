// Stand-in for the policy SDK's tools (the maker's privacy-policy SDK can't be had here).
package com.meizu.flyme.policy.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PolicySdkToolsUtils {
    private PolicySdkToolsUtils() {
    }

    /** No car variant of the system here. */
    public static boolean isPolestar() {
        return false;
    }

    /** Opens the page in a browser; returns false when none can show it. */
    public static boolean startBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
