/*
 * Runs TextureVideoView.release on a background thread so the main thread does not wait for it; a
 * null view makes the task do nothing.
 */
package com.meizu.flyme.activeview.task;

import android.os.AsyncTask;

import com.meizu.flyme.activeview.elements.TextureVideoView;

/**
 * Frees a video view's player off the main thread.
 */
public class ReleaseVideoTask extends AsyncTask<Void, Void, Void> {
    private final TextureVideoView mVideoView;

    public ReleaseVideoTask(TextureVideoView videoView) {
        mVideoView = videoView;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (mVideoView != null) {
            mVideoView.release();
        }
        return null;
    }
}
