package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * A button image that shows one drawable per view state ("pressed", "selected", "focused",
 * "checked", "disabled"; "normal" or any other name is the default).
 */
public class StatesImageView extends ImageView {

    public StatesImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setStates(String[] states, Drawable[] drawables) {
        StateListDrawable list = new StateListDrawable();
        Drawable fallback = null;
        for (int i = 0; i < states.length && i < drawables.length; i++) {
            int state = stateAttr(states[i]);
            if (state == 0) {
                fallback = drawables[i];
            } else {
                list.addState(new int[]{state}, drawables[i]);
            }
        }
        // The default goes last: a state list shows its first match.
        if (fallback != null) {
            list.addState(new int[0], fallback);
        }
        setImageDrawable(list);
    }

    private static int stateAttr(String state) {
        if (state == null) {
            return 0;
        }
        switch (state) {
            case "pressed":
                return android.R.attr.state_pressed;
            case "selected":
                return android.R.attr.state_selected;
            case "focused":
                return android.R.attr.state_focused;
            case "checked":
                return android.R.attr.state_checked;
            case "disabled":
                return -android.R.attr.state_enabled;
            default:
                return 0;
        }
    }
}
