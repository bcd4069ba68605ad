package com.meizu.flyme.activeview.json;

public class Args {
    private float frequency;
    private float[] path;

    public float getFrequency() {
        return frequency;
    }

    /** The control points x1, y1, x2, y2 of the curve. */
    public float[] getPath() {
        return path == null ? new float[0] : path;
    }
}
