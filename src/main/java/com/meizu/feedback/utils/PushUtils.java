package com.meizu.feedback.utils;

import android.os.Bundle;

public abstract class PushUtils {
    /** Set on the arguments of a screen opened from a push message, whose ids come as strings. */
    public static final String EXTRA_FROM_PUSH = "from_push";

    public static boolean isComeFromPush(Bundle bundle) {
        return bundle != null && bundle.getBoolean(EXTRA_FROM_PUSH, false);
    }
}
