package com.meizu.flyme.activeview.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The one image cache shared by all ActiveViews: the host's, or by default an LRU cache of an
 * eighth of the heap.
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

    private synchronized ImageCache cache() {
        if (mImageCache == null) {
            final LruCache<String, Bitmap> lru = new LruCache<String, Bitmap>(
                    (int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            mImageCache = new ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return lru.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    lru.put(url, bitmap);
                }

                @Override
                public void clear() {
                    lru.evictAll();
                }
            };
        }
        return mImageCache;
    }

    public Bitmap getBitmapFromImageCache(String url) {
        return url == null ? null : cache().getBitmap(url);
    }

    public void addBitmapToImageCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache().putBitmap(url, bitmap);
        }
    }

    public void clearCache() {
        cache().clear();
    }
}
