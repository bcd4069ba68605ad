package com.meizu.flyme.activeview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * The largest power of two by which an image of width x height can be divided and still cover
     * reqWidth x reqHeight. 1 when either requested side is not positive.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes the file at about the given size (subsampled first, then scaled to exactly that
     * size when both sides are positive); null when it is no image.
     */
    public static Bitmap decodeFile(String path, float expectWidth, float expectHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
                Math.round(expectWidth), Math.round(expectHeight));
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int w = Math.round(expectWidth);
        int h = Math.round(expectHeight);
        if (bitmap != null && w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
