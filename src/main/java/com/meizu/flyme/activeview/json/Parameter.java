package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * The movement range of a parallax, layer or orientation effect, and the orientation angles.
 */
public class Parameter {
    private String[] range;
    private Float[] angle;

    public Float[] getRangeValue(Context context) {
        return Values.dimens(context, range);
    }

    public Float[] getOrientationRangeValue(Context context) {
        return Values.dimens(context, range);
    }

    public Float[] getAngle() {
        return angle;
    }
}
