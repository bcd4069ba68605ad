/*
 * Lazily created process-wide holder for a set of property animations. Three holders grow alpha,
 * scaleX and scaleY from 0 to 1, and three shrink them from 1 to 0. It also keeps an animating
 * flag that callers set.
 */
package com.meizu.feedback.help.helper;

import android.animation.PropertyValuesHolder;

public class ScaleAnimationHelper {

    private static ScaleAnimationHelper instance;
    /**
     * Each holder names a View property by string, so it only animates targets that expose
     * matching alpha, scaleX and scaleY setters.
     */
    private PropertyValuesHolder showAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
    private PropertyValuesHolder showScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
    private PropertyValuesHolder showScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
    private PropertyValuesHolder hideAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
    private PropertyValuesHolder hideScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
    private PropertyValuesHolder hideScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
    private boolean animating;

    /**
     * Synchronized so that two threads calling at once cannot each create a separate instance.
     */
    public static synchronized ScaleAnimationHelper getInstance() {
        if (instance == null) {
            instance = new ScaleAnimationHelper();
        }
        return instance;
    }

    public void setAnimating(boolean b) {
        animating = b;
    }
}
