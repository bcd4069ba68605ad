/*
 * Plays a video on the view's surface. openVideo makes and prepares a player only when a URI and a
 * surface are both present and no player exists; it is called from setVideoURI, from the surface
 * becoming available and from startAnimation, and whichever comes last does the work. mWantPlay
 * decides whether a prepared player starts, and looping is done by posting mReplay after each
 * completion. When the surface goes, auto release frees the player; otherwise the player just
 * loses its surface and gets the next one.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.meizu.flyme.activeview.utils.LogUtil;

/**
 * Plays a video file or URI on a TextureView with a MediaPlayer. The player is made once both
 * the surface and the URI are there; with auto release it is freed when the surface goes.
 */
public class TextureVideoView extends TextureView implements ActiveAnimation,
        TextureView.SurfaceTextureListener {
    private static final String TAG = "TextureVideoView";

    private Uri mUri;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mWantPlay;
    private boolean mAutoRelease = true;
    private boolean mPlayAudio = true;
    private boolean mLooping;
    private int mStartPlayTime;
    private int mIntervalDelay;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;

    /**
     * Checks the player, preparation and mWantPlay again, since stop, pause or release may come
     * during the interval delay.
     */
    private final Runnable mReplay = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mPrepared && mWantPlay) {
                mPlayer.seekTo(mStartPlayTime);
                mPlayer.start();
            }
        }
    };

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // Any old player is freed first, as openVideo does nothing while one exists.
        release();
        openVideo();
    }

    public String getUri() {
        return mUri == null ? null : mUri.toString();
    }

    public void setPlayAudio(boolean playAudio) {
        mPlayAudio = playAudio;
        if (mPlayer != null) {
            float volume = playAudio ? 1f : 0f;
            // 0 mutes both channels while the video keeps playing; with no player yet, openVideo
            // applies the stored value.
            mPlayer.setVolume(volume, volume);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read only when preparing finishes or a replay runs; it does not start a player that is
        // already prepared.
        mWantPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Where playing starts, in ms. */
    public void setStartPlayTime(int startPlayTime) {
        mStartPlayTime = startPlayTime;
    }

    /** The pause between loops, in ms. */
    public void setIntervalDelay(int intervalDelay) {
        mIntervalDelay = intervalDelay;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void openVideo() {
        // Called too early, this returns, and the call that brings the missing URI or surface
        // opens the video.
        if (mUri == null || mSurface == null || mPlayer != null) {
            return;
        }
        mPrepared = false;
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(getContext(), mUri);
            mPlayer.setSurface(mSurface);
            // Applies a volume chosen before the player existed.
            setPlayAudio(mPlayAudio);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mp);
                    }
                    // Plays only if a start was asked for before preparing finished; otherwise
                    // startAnimation starts it later.
                    if (mWantPlay) {
                        mp.seekTo(mStartPlayTime);
                        mp.start();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mp);
                    }
                    if (mLooping) {
                        // Looping here, not in the player, lets a pause of mIntervalDelay ms sit
                        // between runs.
                        postDelayed(mReplay, mIntervalDelay);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener next.
                    return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
                }
            });
            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "Can't open video " + mUri + ": " + e);
            if (mOnErrorListener != null) {
                // Reported as an unknown error with extra 0.
                mOnErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            // Leaves no player, so a later start or surface tries again from the beginning.
            release();
        }
    }

    /** Frees the player; it is made again when a URI is set or the surface comes back. */
    public synchronized void release() {
        // A queued replay is dropped along with the player.
        removeCallbacks(mReplay);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void startAnimation() {
        mWantPlay = true;
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(mStartPlayTime);
            mPlayer.start();
        } else {
            // With no prepared player this makes one if it can; onPrepared then starts it because
            // mWantPlay is set.
            openVideo();
        }
    }

    @Override
    public void stopAnimation() {
        // Cleared so a player still preparing does not start on its own.
        mWantPlay = false;
        removeCallbacks(mReplay);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            // Left at the start time, so the next start begins from the same frame.
            mPlayer.seekTo(mStartPlayTime);
        }
    }

    @Override
    public void pauseAnimation() {
        // mWantPlay stays set so resume can play again; a pending replay is dropped and not
        // rescheduled.
        removeCallbacks(mReplay);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void resumeAnimation() {
        // After a stop nothing happens here, since stop clears mWantPlay.
        if (mWantPlay && mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        // A player kept with auto release off gets the new surface, and openVideo then returns at
        // once because a player exists.
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mAutoRelease) {
            release();
        } else if (mPlayer != null) {
            // Without auto release the player is kept but detached from the surface that is going
            // away.
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True lets the view release the texture now, since nothing renders to it any more.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
