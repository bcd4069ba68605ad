/*
 * Reads and writes one view's animatable properties for a Timeline. captureFrameStyle gives the
 * current values that become a tween's start, and update blends numbers linearly toward the
 * targets and passes any other value to updateObject. Subclasses extend both readProperty and
 * updateObject for their own properties.
 */
package com.meizu.flyme.activeview.moveline.item;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Moves one view's properties between two frame styles. "left" and "top" are the view's
 * translation; "trackPath" moves it along a list of points {x, y}.
 */
public class ViewTweenItem {
    protected final View mView;

    public ViewTweenItem(View view) {
        mView = view;
    }

    public FrameStyle buildFrameStyle() {
        return new FrameStyle();
    }

    /**
     * The view's current value of every property that style sets.
     */
    public FrameStyle captureFrameStyle(FrameStyle style) {
        // Properties that readProperty can't read, such as trackPath, are left out, so the
        // timeline starts them as null.
        FrameStyle current = new FrameStyle();
        for (String name : style.getValues().keySet()) {
            Object value = readProperty(name);
            if (value != null) {
                current.setPropertyValue(name, value);
            }
        }
        return current;
    }

    protected Object readProperty(String name) {
        switch (name) {
            case "left":
                return mView.getTranslationX();
            case "top":
                return mView.getTranslationY();
            case "scaleX":
                return mView.getScaleX();
            case "scaleY":
                return mView.getScaleY();
            case "rotationX":
                return mView.getRotationX();
            case "rotationY":
                return mView.getRotationY();
            case "rotation":
                return mView.getRotation();
            case "alpha":
                return mView.getAlpha();
            default:
                return null;
        }
    }

    /**
     * Puts the values fraction of the way from from to to on the view.
     */
    public void update(FrameStyle from, FrameStyle to, float fraction) {
        for (Map.Entry<String, Object> entry : to.getValues().entrySet()) {
            String name = entry.getKey();
            Object target = entry.getValue();
            // Example: alpha from 1 to 0.2 at fraction 0.5 writes 1 + (0.2 - 1) * 0.5 = 0.6. With
            // no numeric start, begin equals end and the property jumps to its target.
            if (target instanceof Number) {
                Object start = from.getPropertyValue(name);
                float end = ((Number) target).floatValue();
                float begin = start instanceof Number ? ((Number) start).floatValue() : end;
                writeProperty(name, begin + (end - begin) * fraction);
            } else {
                // Values that are not numbers, such as paths or subclass data, are handled by
                // updateObject along with their start.
                updateObject(name, from.getPropertyValue(name), target, fraction);
            }
        }
    }

    /**
     * Names outside this switch, such as wave or aperture, are ignored here.
     */
    protected void writeProperty(String name, float value) {
        switch (name) {
            case "left":
                mView.setTranslationX(value);
                break;
            case "top":
                mView.setTranslationY(value);
                break;
            case "scaleX":
                mView.setScaleX(value);
                break;
            case "scaleY":
                mView.setScaleY(value);
                break;
            case "rotationX":
                mView.setRotationX(value);
                break;
            case "rotationY":
                mView.setRotationY(value);
                break;
            case "rotation":
                mView.setRotation(value);
                break;
            case "alpha":
                mView.setAlpha(value);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    protected void updateObject(String name, Object from, Object to, float fraction) {
        // The start value is not used: the view's translation is set to the point at this fraction
        // along the path. A list of a single point places the view at that point for every
        // fraction.
        if ("trackPath".equals(name) && to instanceof List) {
            float[] point = pointOnPath((List<float[]>) to, fraction);
            if (point != null) {
                mView.setTranslationX(point[0]);
                mView.setTranslationY(point[1]);
            }
        }
    }

    /**
     * The point at fraction of the path's length, walking its straight segments.
     */
    static float[] pointOnPath(List<float[]> points, float fraction) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // A fraction of 0 or less returns the first point's array itself.
        if (points.size() == 1 || fraction <= 0) {
            return points.get(0);
        }
        float total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += distance(points.get(i - 1), points.get(i));
        }
        // Example: points (0,0), (3,4), (3,10) have segment lengths 5 and 6, total 11. A fraction
        // of 0.5 wants 5.5: that is past the first segment, leaving 0.5 into the second, so t is
        // 0.5/6 and the point is (3, 4.5).
        float wanted = Math.min(fraction, 1f) * total;
        for (int i = 1; i < points.size(); i++) {
            float[] a = points.get(i - 1);
            float[] b = points.get(i);
            float length = distance(a, b);
            // Zero-length segments are skipped, which avoids dividing by zero.
            if (wanted <= length && length > 0) {
                float t = wanted / length;
                return new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
            }
            wanted -= length;
        }
        // Reached when every segment has zero length, or when float rounding leaves wanted just
        // past the end; the last point is returned.
        return points.get(points.size() - 1);
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }
}
