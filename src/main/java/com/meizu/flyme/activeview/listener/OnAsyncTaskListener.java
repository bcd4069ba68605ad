package com.meizu.flyme.activeview.listener;

import android.os.AsyncTask;

/**
 * Told on the main thread when a resource task ends, also when it was cancelled.
 */
public interface OnAsyncTaskListener {
    void onLoadFinished(AsyncTask task, Object result);
}
