/*
 * Loads a Lottie animation from a JSON file on a background thread, then hands the composition to
 * the listener on the main thread. It hands over null when the file can't be read.
 */
package com.meizu.flyme.activeview.task;

import android.content.Context;
import android.os.AsyncTask;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.meizu.flyme.activeview.listener.OnAsyncTaskListener;
import com.meizu.flyme.activeview.utils.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a Lottie JSON file of the package; the listener gets the composition, or null.
 */
public class LoadLottieAnimationTask extends AsyncTask<Void, Void, LottieComposition> {
    private final String mJsonPath;
    private final OnAsyncTaskListener mListener;

    public LoadLottieAnimationTask(Context context, String jsonPath, OnAsyncTaskListener listener) {
        mJsonPath = jsonPath;
        mListener = listener;
    }

    @Override
    protected LottieComposition doInBackground(Void... voids) {
        // try-with-resources closes the stream whether parsing succeeds or throws.
        try (FileInputStream in = new FileInputStream(mJsonPath)) {
            // The path doubles as Lottie's cache key; getValue() is null when parsing failed.
            return LottieCompositionFactory.fromJsonInputStreamSync(in, mJsonPath).getValue();
        } catch (IOException e) {
            LogUtil.e("Can't read lottie file " + mJsonPath + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(LottieComposition composition) {
        if (mListener != null) {
            mListener.onLoadFinished(this, composition);
        }
    }
}
