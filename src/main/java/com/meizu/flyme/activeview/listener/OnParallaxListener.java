package com.meizu.flyme.activeview.listener;

import android.view.View;

public interface OnParallaxListener {
    /** range may be null when the element gives none. */
    void onUpdateParallaxData(View view, Float[] range);
}
