/*
 * Approximates a cubic Bezier easing curve from (0,0) to (1,1) with control points (x1,y1) and
 * (x2,y2). The constructor samples the curve once into parallel x and y tables, and
 * getInterpolation binary-searches the x table and interpolates y linearly.
 */
package bezier;

import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    private int sampleCount;
    private float sampleStep;
    private float[] xValues;
    private float[] yValues;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this.sampleCount = 100;
        // 100 samples 0.01 apart cover t from 0 to about 0.99, so inputs past the last x sample
        // extend the final segment.
        this.sampleStep = 0.01F;
        this.computeSamples(x1, y1, x2, y2);
    }

    private void computeSamples(float x1, float y1, float x2, float y2) {
        this.xValues = new float[this.sampleCount];
        this.yValues = new float[this.sampleCount];
        // Power-form coefficients: x(t) = ax t^3 + bx t^2 + cx1 t. For x1 = x2 = 0.25, ax = 1 and
        // bx = -0.75, so t = 0.5 gives x = 0.3125.
        float cx1 = x1 * 3.0F;
        float cx2 = x2 * 3.0F;
        float ax = cx1 + 1.0F - cx2;
        float bx = cx2 - x1 * 6.0F;
        float cy1 = y1 * 3.0F;
        float cy2 = y2 * 3.0F;
        float ay = cy1 + 1.0F - cy2;
        float by = cy2 - y1 * 6.0F;
        float t = 0.0F;

        for (int i = 0; i < this.sampleCount; ++i) {
            float t2 = t * t;
            float t3 = t2 * t;
            this.xValues[i] = ax * t3 + bx * t2 + cx1 * t;
            this.yValues[i] = ay * t3 + by * t2 + cy1 * t;
            t += this.sampleStep;
        }

    }

    public float getInterpolation(float x) {
        if (x <= 0.0F) {
            return 0.0F;
        } else if (x >= 1.0F) {
            return 1.0F;
        } else {
            int right = this.xValues.length - 1;
            int left = 0;

            // Binary search for the samples enclosing x.
            while (right - left > 1) {
                int mid = (left + right) / 2;
                if (x < this.xValues[mid]) {
                    right = mid;
                } else {
                    left = mid;
                }
            }

            float xRange = this.xValues[right] - this.xValues[left];
            if (xRange == 0.0F) {
                return this.yValues[left];
            } else {
                float tInRange = x - this.xValues[left];
                float factor = tInRange / xRange;
                return this.yValues[left] + factor * (this.yValues[right] - this.yValues[left]);
            }
        }
    }
}
