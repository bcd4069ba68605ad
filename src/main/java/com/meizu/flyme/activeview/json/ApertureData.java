package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * A round window over a GL image: its radius and its centre (design pixels).
 */
public class ApertureData {
    private float r;
    private String[] center;

    public float getR() {
        return r;
    }

    public float[] getCenterLocation(Context context, float scaleRate) {
        float[] location = Values.dimensOrZero(context, center, 2);
        location[0] /= scaleRate;
        location[1] /= scaleRate;
        return location;
    }
}
