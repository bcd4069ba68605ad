/*
 * A process-wide holder of an optional ImageCache supplied by the host. Lookups, clears and swaps
 * are synchronized on the one instance, so setImageCache may be called from any thread.
 */
package com.meizu.flyme.activeview.utils;

import android.graphics.Bitmap;

/**
 * The host's image cache, shared by all ActiveViews; without one nothing is cached.
 */
public class ImageCacheUtils {
    private static final ImageCacheUtils sInstance = new ImageCacheUtils();
    private ImageCache mImageCache;

    public static ImageCacheUtils getInstance() {
        return sInstance;
    }

    public synchronized void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    public synchronized Bitmap getBitmapFromImageCache(String url) {
        // Returns null when no cache is set or the URL is null, so callers treat both as a cache
        // miss.
        return mImageCache == null || url == null ? null : mImageCache.getBitmap(url);
    }

    public synchronized void clearCache() {
        if (mImageCache != null) {
            mImageCache.clear();
        }
    }
}
