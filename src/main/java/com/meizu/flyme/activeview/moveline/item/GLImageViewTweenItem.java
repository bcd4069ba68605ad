/*
 * Extends view tweening to a GLImageView's wave and aperture values. It reads them as starting
 * values, and hands start, end and fraction to the view, which blends them itself. For any other
 * view or property it defers to ViewTweenItem.
 */
package com.meizu.flyme.activeview.moveline.item;

import android.view.View;

import com.meizu.flyme.activeview.elements.GLImageView;
import com.meizu.flyme.activeview.json.ApertureData;
import com.meizu.flyme.activeview.json.WaveData;

/**
 * A ViewTweenItem that also moves a GLImageView's wave grid and aperture.
 */
public class GLImageViewTweenItem extends ViewTweenItem {

    public GLImageViewTweenItem(View view) {
        super(view);
    }

    @Override
    protected Object readProperty(String name) {
        // Other views fall through to the base reading, which returns null for wave and aperture.
        if (mView instanceof GLImageView) {
            if ("wave".equals(name)) {
                return ((GLImageView) mView).getWaveData();
            }
            if ("aperture".equals(name)) {
                return ((GLImageView) mView).getAperture();
            }
        }
        return super.readProperty(name);
    }

    @Override
    protected void updateObject(String name, Object from, Object to, float fraction) {
        if (mView instanceof GLImageView) {
            GLImageView view = (GLImageView) mView;
            if (to instanceof WaveData) {
                // When no starting wave was captured, the target serves as both ends, so the view
                // gets the target at every fraction; the aperture branch below does the same.
                view.setStartEndWaveData(from instanceof WaveData ? (WaveData) from : (WaveData) to,
                        (WaveData) to, fraction);
                return;
            }
            if (to instanceof ApertureData) {
                view.setStartEndApertureData(from instanceof ApertureData ? (ApertureData) from
                        : (ApertureData) to, (ApertureData) to, fraction);
                return;
            }
        }
        super.updateObject(name, from, to, fraction);
    }
}
