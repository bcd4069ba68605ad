/*
 * A TextureView that runs a GLBaseRender on a GLDrawThread, started once the surface is available,
 * and drives a clock shared by every instance. The static animator sweeps 0 to 1 and writes value
 * × 360 into the static GLDrawThread.TIME. Start and stop work through the animator and an
 * AtomicBoolean that is handed to each draw thread. Pause and resume only pause and resume the
 * animator. setInnnerSurfaceChangedListener has to be called before setThreadStart, which reads
 * the listener directly.
 */
package com.meizu.flyme.activeview.elements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.animation.LinearInterpolator;

import com.meizu.flyme.activeview.texture.GLBaseRender;
import com.meizu.flyme.activeview.texture.GLDrawThread;
import com.meizu.flyme.activeview.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class GLTextureView extends TextureView implements ActiveAnimation {

	private static final String TAG = GLTextureView.class.getCanonicalName();

	private Context mContext;
	private InnerListener mListener;
	/**
	 * Static, so every instance shares one animator, created by the first constructor. Stopping or
	 * pausing any view affects all of them.
	 */
	private static ValueAnimator TimeAnimator;
	/**
	 * Static, so setDebug on any instance switches logging for all of them.
	 */
	private static boolean DEBUG_FLAG = false;

	class InnerListener implements SurfaceTextureListener {

		boolean IsSurfaceViewDestory = false;
		boolean isSurfaceViewAvailable = false;
		public SurfaceTexture mTexture;
		private GLDrawThread mThread;
		/**
		 * Given to each draw thread. setThreadStop sets it to signal a stop, and setThreadStart
		 * checks it to decide whether a new thread is needed.
		 */
		private AtomicBoolean mStopRender = new AtomicBoolean(false);
		private GLBaseRender mRender;

		public InnerListener(GLBaseRender render) {
			mRender = render;
		}

		public void onSurfaceTextureAvailable(SurfaceTexture surface,
				int width, int height) {
			mRender.setWidthAndHeight(width, height);
			mTexture = surface;
			// A new draw thread is started each time the surface becomes available, on the texture
			// it arrives with.
			mThread = new GLDrawThread(surface, mRender, mStopRender);
			mThread.start();
			IsSurfaceViewDestory = false;
			isSurfaceViewAvailable = true;
			if (DEBUG_FLAG) {
				LogUtil.d(TAG, "SurfaceTextureAvailable");
			}
		}

		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			mThread = null;
			isSurfaceViewAvailable = false;
			IsSurfaceViewDestory = true;
			if (DEBUG_FLAG) {
				LogUtil.d(TAG, "SurfaceTextureDestroyed");
			}
			// Returning true lets the TextureView release the SurfaceTexture itself.
			return true;
		}

		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
				int width, int height) {
			mRender.renderChanged(width, height);
		}

		public void onSurfaceTextureUpdated(SurfaceTexture surface) {

		}

		/**
		 * Restarts drawing on the last known texture after a stop. The new thread gets a fresh
		 * flag, so the old thread still sees its stop.
		 */
		public void setNewThread() {
			mStopRender = new AtomicBoolean(false);
			mThread = new GLDrawThread(mTexture, mRender, mStopRender);
			mThread.start();
		}

	}

	public GLTextureView(Context context) {
		this(context, null);
	}

	public GLTextureView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setAlpha(1);
		initTimeAnimator();
	}

	private void initTimeAnimator() {
		if (TimeAnimator != null)
			return;
		TimeAnimator = new ValueAnimator();
		TimeAnimator = ValueAnimator.ofFloat(0, 1.0f);
		// 300,000 ms from 0 to 1, so TIME climbs 1.2 per second. At 150 s the value is 0.5 and
		// TIME is 180.
		TimeAnimator.setDuration(1000L * 300);
		TimeAnimator.setInterpolator(new LinearInterpolator());
		TimeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueanimator) {
				GLDrawThread.TIME = ((Float) valueanimator.getAnimatedValue())
						.floatValue() * 360;

			}
		});

		// -1 is ValueAnimator.INFINITE, so the sweep restarts from 0 forever.
		TimeAnimator.setRepeatCount(-1);
	}

	public int getThreadSleepTime(int time) {
		return GLDrawThread.getSleepTime();
	}

	@Override
	public void pauseAnimation() {
		setThreadPause();
	}

	@Override
	public void resumeAnimation() {
		setThreadResume();
	}

	public void setDebug(boolean isDebug) {
		DEBUG_FLAG = isDebug;
	}

	public void setInnnerSurfaceChangedListener(GLBaseRender glbaserender) {
		mListener = new InnerListener(glbaserender);
		setSurfaceTextureListener(mListener);
	}

	public void setThreadPause() {
		// Pauses the animator only while it is running. The draw thread keeps going.
		if (mListener != null && TimeAnimator.isRunning())
			TimeAnimator.pause();
	}

	public void setThreadResume() {
		if (mListener != null && TimeAnimator != null) {
			// Resumes only an animator that is paused, so a stopped or never-started clock stays
			// as it is.
			if (TimeAnimator.isPaused())
				TimeAnimator.resume();
		}

	}

	public void setThreadSleepTime(int time) {
		// Static setting, so it applies to every draw thread.
		GLDrawThread.setSleepTime(time);
	}

	public void setThreadStart() {
		// With no stop requested, this only restarts the clock. After a stop, the clock is reset
		// and a new thread is started on the stored texture.
		if (!mListener.mStopRender.get())
			TimeAnimator.start();
		else {
			TimeAnimator.cancel();
			mListener.setNewThread();
			TimeAnimator.start();
		}
	}

	public void setThreadStop() {
		if (mListener != null) {
			// The flag is set before the clock is cancelled. setThreadStart then sees it and
			// starts a new thread.
			mListener.mStopRender.set(true);
			TimeAnimator.cancel();
		}
	}

	@Override
	public void startAnimation() {
		setThreadStart();
	}

	@Override
	public void stopAnimation() {
		setThreadStop();
	}

}
