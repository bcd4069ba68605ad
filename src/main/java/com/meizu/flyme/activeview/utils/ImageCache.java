package com.meizu.flyme.activeview.utils;

import android.graphics.Bitmap;

/**
 * A memory cache of images by URL that a host may hand to ActiveView.setImageCache.
 */
public interface ImageCache {

    Bitmap getBitmap(String url);

    void clear();
}
