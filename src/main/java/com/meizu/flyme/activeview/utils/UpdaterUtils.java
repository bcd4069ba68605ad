package com.meizu.flyme.activeview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.meizu.flyme.activeview.download.HttpsRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a single image by URL (http, https or a local path) off the main thread into an
 * ImageView; downloads are kept in a file cache.
 */
public class UpdaterUtils {
    public static final int ERROR_DOWNLOAD = 1;
    public static final int ERROR_DECODE = 2;

    private static UpdaterUtils sInstance;
    private final Context mContext;
    /**
     * At most two loads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnLoadListener {
        void onLoadError(int errorCode, String errorMsg);

        /** resourceType is 1 when the image was loaded and shown. */
        void onLoadFinished(int resourceType, Bitmap bitmap);
    }

    private UpdaterUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UpdaterUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdaterUtils(context);
        }
        return sInstance;
    }

    /**
     * width and height of 0 keep the image's own size.
     */
    public void loadImage(final ImageView imageView, final String url, final int width,
            final int height, final OnLoadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = url;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The file name is the hex hash code of the URL, so repeating a URL reuses the
                    // same file, and each new download writes over it.
                    File file = new File(FileUtil.getVollyCacheDir(mContext),
                            Integer.toHexString(url.hashCode()) + ".img");
                    if (!new HttpsRequest(file.getAbsolutePath()).download(url, null, null)) {
                        // The partial file is deleted before the error is reported.
                        file.delete();
                        deliverError(listener, ERROR_DOWNLOAD, "Download image error, url=" + url);
                        return;
                    }
                    path = file.getAbsolutePath();
                } else if (url.startsWith("file://")) {
                    path = url.substring("file://".length());
                }
                // A width and height of 0 round to 0, so decodeFile neither subsamples nor scales.
                // A request of 200x100 scales the result to exactly 200x100, whatever the image's
                // aspect ratio.
                final Bitmap bitmap = BitmapUtils.decodeFile(path, width, height);
                if (bitmap == null) {
                    deliverError(listener, ERROR_DECODE, "Decode image error, url=" + url);
                    return;
                }
                // The ImageView and the listener are touched only on the main thread, as the view
                // system requires.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (listener != null) {
                            listener.onLoadFinished(1, bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Every failure is logged, even with a null listener; the listener itself is called on the
     * main thread.
     */
    private void deliverError(final OnLoadListener listener, final int code, final String msg) {
        LogUtil.e(msg);
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadError(code, msg);
                }
            });
        }
    }
}
