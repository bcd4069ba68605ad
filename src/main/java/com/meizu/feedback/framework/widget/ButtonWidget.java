/*
 * Inflates the given layout into this frame and keeps the first Button found in it, for callers to
 * reach through getButton.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A screen's bottom bar holding one button, from the given layout.
 */
public class ButtonWidget extends FrameLayout {
    private final Button button;

    public ButtonWidget(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        button = findButton(this);
    }

    /**
     * Searches depth-first in child order, so a Button nested early wins over a later sibling;
     * returns null when the layout has no Button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Button getButton() {
        return button;
    }
}
