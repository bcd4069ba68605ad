package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * A page's design size (the width every position is scaled by), corner radius and colours.
 */
public class Style {
    private String width;
    private String height;
    private float radius;
    private String backgroundColor;
    private String colorPrimary;

    public float getWidthValue(Context context) {
        return Values.dimen(context, width, 0f);
    }

    public float getHeightValue(Context context) {
        return Values.dimen(context, height, 0f);
    }

    public float getRadiusValue() {
        return radius;
    }

    /** Transparent when none is given. */
    public int getBackgroundColorValue() {
        Integer color = Values.color(backgroundColor);
        return color == null ? 0 : color;
    }

    public int getColorPrimary() {
        Integer color = Values.color(colorPrimary);
        return color == null ? 0 : color;
    }
}
