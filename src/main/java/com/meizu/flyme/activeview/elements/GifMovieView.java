/*
 * Draws a decoded GIF stretched to the view, at a position taken from the clock. While playing,
 * each draw computes the position from mStartTime and asks for the next frame; pause stores the
 * position in mPausedAt, and resume moves mStartTime back by it so play continues from there.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays a GIF file of the package, scaled to the view's size, looping while started.
 */
@SuppressWarnings("deprecation")
public class GifMovieView extends View implements ActiveAnimation {

    private Movie mMovie;
    private boolean mPlaying;
    private long mStartTime;
    private int mPausedAt;

    public GifMovieView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(String path) {
        mMovie = Movie.decodeFile(path);
        mPausedAt = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A file that failed to decode, or has no size, draws nothing.
        if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
            return;
        }
        // A GIF reporting no duration is treated as one second long.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // For example started at 10000 ms and drawn at 12500 ms with a 1000 ms GIF, the frame at
        // 500 ms is shown.
        int time = mPlaying ? (int) ((SystemClock.uptimeMillis() - mStartTime) % duration) : mPausedAt;
        mMovie.setTime(time);
        canvas.save();
        // Each axis scales on its own: a 100x50 GIF in a 200x200 view scales by 2 and 4.
        canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (mPlaying) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void startAnimation() {
        mPausedAt = 0;
        resumeAnimation();
    }

    @Override
    public void stopAnimation() {
        mPlaying = false;
        // Stopped, the first frame is drawn.
        mPausedAt = 0;
        invalidate();
    }

    @Override
    public void pauseAnimation() {
        if (mPlaying && mMovie != null) {
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mPausedAt = (int) ((SystemClock.uptimeMillis() - mStartTime) % duration);
        }
        mPlaying = false;
    }

    @Override
    public void resumeAnimation() {
        // Paused at 300 ms and resumed at 5000 ms gives a start of 4700, so the next frame is the
        // one at 300 ms.
        mStartTime = SystemClock.uptimeMillis() - mPausedAt;
        mPlaying = true;
        invalidate();
    }
}
