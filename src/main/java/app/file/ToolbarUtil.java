package app.file;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;

public abstract class ToolbarUtil {

    /**
     * Paints the action bar in the given colour resource; a screen without a bar is left alone.
     */
    public static void setupActionBar(Context context, ActionBar actionBar, int colorRes) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(context.getColor(colorRes)));
        }
    }
}
