package com.meizu.flyme.activeview.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;
import com.meizu.flyme.activeview.utils.BitmapUtils;

/**
 * Decodes an image file of the package at the size it is shown (-1 keeps its own size). The
 * listener hears of the result, a null bitmap for a missing file, and of a cancel.
 */
public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final String mImagePath;
    private final OnAsyncTaskListener mListener;
    private final float mExpectWidth;
    private final float mExpectHeight;

    public LoadImageTask(String imagePath, OnAsyncTaskListener listener, float expectWidth,
            float expectHeight) {
        mImagePath = imagePath;
        mListener = listener;
        mExpectWidth = expectWidth;
        mExpectHeight = expectHeight;
    }

    public String getImagePath() {
        return mImagePath;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return BitmapUtils.decodeFile(mImagePath, mExpectWidth, mExpectHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mListener != null) {
            mListener.onLoadFinished(this, bitmap);
        }
    }

    @Override
    protected void onCancelled(Bitmap bitmap) {
        if (mListener != null) {
            mListener.onLoadFinished(this, null);
        }
    }
}
