package com.meizu.flyme.activeview.listener;

import android.graphics.Bitmap;

public interface OnLoadImageListener {
    /** resourceType is 1 when the content loaded. */
    void onLoadFinished(int resourceType, Bitmap bitmap);
}
