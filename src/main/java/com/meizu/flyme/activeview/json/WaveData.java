package com.meizu.flyme.activeview.json;

import android.content.Context;

/**
 * The grid a GL image is drawn over: rows of points {x, y} in design pixels. The renderer moves
 * its image between two grids.
 */
public class WaveData {
    private float[][][] endCells;
    private transient float[][][] mScaled;
    private transient float mScaledRate;

    /**
     * The grid in view pixels. The same array comes back for the same rate, since the renderer
     * rebuilds its buffers only for a new array.
     */
    public synchronized float[][][] getEndCellsValue(Context context, float scaleRate) {
        if (endCells == null) {
            return null;
        }
        if (mScaled == null || mScaledRate != scaleRate) {
            float[][][] scaled = new float[endCells.length][][];
            for (int row = 0; row < endCells.length; row++) {
                scaled[row] = new float[endCells[row].length][];
                for (int col = 0; col < endCells[row].length; col++) {
                    float[] point = endCells[row][col];
                    scaled[row][col] = new float[]{point[0] / scaleRate, point[1] / scaleRate};
                }
            }
            mScaled = scaled;
            mScaledRate = scaleRate;
        }
        return mScaled;
    }
}
