// Stand-in for the maker's UI library toast helper: the platform toast.
package com.meizu.common.widget;

import android.content.Context;
import android.widget.Toast;

public class f_2 {
    public static Toast b(Context context, int textId, int duration) {
        return Toast.makeText(context, textId, duration);
    }

    public static Toast c(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
