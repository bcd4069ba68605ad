package com.meizu.flyme.activeview.listener;

import android.view.View;

public interface OnLayerAniListener {
    /** range may be null when the element gives none. */
    void onUpdateLayerAniData(View view, Float[] range);
}
