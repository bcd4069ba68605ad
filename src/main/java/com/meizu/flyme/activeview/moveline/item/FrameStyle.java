package com.meizu.flyme.activeview.moveline.item;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a tween item's properties at one key frame ("left", "top", "scaleX", "scaleY",
 * "rotationX", "rotationY", "rotation", "alpha", "trackPath", "wave", "aperture").
 */
public class FrameStyle {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    public void setPropertyValue(String name, Object value) {
        mValues.put(name, value);
    }

    public Object getPropertyValue(String name) {
        return mValues.get(name);
    }

    public Map<String, Object> getValues() {
        return mValues;
    }
}
