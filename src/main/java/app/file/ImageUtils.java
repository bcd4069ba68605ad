/*
 * Decodes picture files at a reduced size, turns the result upright by its EXIF rotation, and can
 * make a rounded-corner copy. getThumbnail chains the two steps: decodeSampled picks a
 * power-of-two scale and decodes, and fixOrientation rotates what comes back. adjustBitmap is the
 * rotation step on its own. The class keeps no state, so the methods can be called in any order.
 */
package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * Decodes picture files into small, upright bitmaps for previews and uploads.
 */
public abstract class ImageUtils {

    /**
     * Decodes the file at a power-of-two scale that keeps it at least width by height; null when
     * the file can't be decoded.
     */
    public static Bitmap decodeSampled(String path, int width, int height) {
        // The first pass only reads the size: with inJustDecodeBounds set, the decoder fills
        // outWidth and outHeight and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The scale doubles only while the halved size still covers the target on both sides. For
        // example, a 4000x3000 file with a 1000x750 target goes to 2 (2000x1500), then to 4
        // (1000x750), and stops because 500 is below 1000.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // The flag has to be cleared, or the second pass would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap upright by the orientation that the file's EXIF data records.
     */
    public static Bitmap fixOrientation(String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees;
        try {
            // A file whose EXIF data can't be read is treated as upright, and the bitmap comes
            // back unchanged.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return bitmap;
        }
        // With no rotation the same bitmap instance is returned, not a copy.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap, and the input is left as it was. For 90 or 270 degrees the
        // width and height trade places.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap adjustBitmap(String path, Bitmap bitmap) {
        return fixOrientation(path, bitmap);
    }

    public static Bitmap getThumbnail(String path, int width, int height) {
        // A failed decode gives null, and fixOrientation passes null straight through.
        return fixOrientation(path, decodeSampled(path, width, height));
    }

    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded rectangle stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle has the source's own size, so the shader maps the pixels one to one and
        // CLAMP never stretches an edge.
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }
}
