package com.meizu.flyme.activeview.json;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One tween of an element: the values it moves to (each may be absent), when (startTime and
 * duration in ms) and how (interpolator, repeats; repeatDelay in seconds).
 */
public class Animation {
    private String id;
    private String elementId;
    private String[] transform2d;
    private Float[] scale2d;
    private Float[] rotate3d;
    private Integer opacity;
    private List<String[]> trackPath;
    private WaveData wave;
    private ApertureData aperture;
    private Interpolator interpolator;
    private boolean repeat;
    private int duration;
    private int startTime;
    private float repeatDelay;
    private int repeatCount;
    private int repeatMode;

    public String getId() {
        return id;
    }

    public String getElementId() {
        return elementId;
    }

    /** left and top, either may be null. */
    public Float[] getTransform2dValue(Context context) {
        return Values.sized(Values.dimens(context, transform2d), 2);
    }

    public Float[] getScale2d() {
        return Values.sized(scale2d, 2);
    }

    public Float[] getRotate3d() {
        return Values.sized(rotate3d, 3);
    }

    public Integer getOpacity() {
        return opacity;
    }

    /** The points of the path, new arrays on each call; null when there is no path. */
    public List<float[]> getTrackPathValue(Context context) {
        if (trackPath == null || trackPath.isEmpty()) {
            return null;
        }
        List<float[]> points = new ArrayList<>();
        for (String[] point : trackPath) {
            points.add(Values.dimensOrZero(context, point, 2));
        }
        return points;
    }

    public WaveData getWave() {
        return wave;
    }

    public ApertureData getAperture() {
        return aperture;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public int getDuration() {
        return duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public float getRepeatDelay() {
        return repeatDelay;
    }

    /** -1 repeats forever. */
    public int getRepeatCount() {
        return repeatCount;
    }

    /** 1 restarts each repeat, 2 plays every other repeat backwards. */
    public int getRepeatMode() {
        return repeatMode;
    }
}
