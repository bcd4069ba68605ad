/*
 * Receives a view's orientation animation data: type, maximum end angle, angle range and angles.
 */
package com.meizu.flyme.activeview.listener;

import android.view.View;

public interface OnOrientationAnimationListener {
    void onUpdateOrientationData(View view, String type, Float maxEndAngle, Float[] range, Float[] angles);
}
