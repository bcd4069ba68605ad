/*
 * A TextureView that hands drawing to a GLImageRender and feeds it aperture and wave values
 * blended between a start and an end state. setSurfaceTextureListener has to be called first: it
 * stores the render, links the render back to this view and registers it for surface events.
 * setBlur, setImageBitmap and both setStartEnd methods call the render directly. Positions are
 * scaled by the rate given to setScalRate.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import com.meizu.flyme.activeview.json.ApertureData;
import com.meizu.flyme.activeview.json.WaveData;
import com.meizu.flyme.activeview.texture.GLImageRender;

public class GLImageView extends TextureView {

	private GLImageRender mGlImageRender = null;
	/**
	 * Passed to getCenterLocation and getEndCellsValue. The default of 1 leaves positions
	 * unscaled.
	 */
	private float mScalRate = 1.0f;
	private ApertureData mEndApertureData;
	private WaveData mEndWaveData;

	public GLImageView(Context context) {
		this(context, null);
	}

	public GLImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Linear blend: from 10 to 30 at 0.25 gives 10 + 20 × 0.25 = 15.
	 */
	private float getFractionValue(float from, float to, float animatedValue) {
		return from + (to - from) * animatedValue;
	}

	public ApertureData getAperture() {
		return mEndApertureData;
	}

	public float getBlur() {
		// Returns 0 until a render has been attached.
		if (mGlImageRender != null) {
			return mGlImageRender.getBlur();
		} else {
			return 0.0f;
		}
	}

	public WaveData getWaveData() {
		return mEndWaveData;
	}

	@Override
	protected void onAttachedToWindow() {
		// The view is made fully transparent on each attach and detach.
		setAlpha(0);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		setAlpha(0);
		super.onDetachedFromWindow();
	}

	public void setBlur(float blurScale) {
		mGlImageRender.setBlur(blurScale);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mGlImageRender.setImageBitmap(bitmap);
	}

	// 将原图缩放比例
	public void setScalRate(float scalRate) {
		mScalRate = scalRate;
	}

	// 设置起始点位置和结束点位置
	public void setStartEndApertureData(ApertureData startApertureData,
			ApertureData endApertureData, float fraction) {
		// If either end is null, nothing changes and the stored end data is kept.
		if (startApertureData == null || endApertureData == null) {
			return;
		}
		mEndApertureData = endApertureData;
		float initRadius = startApertureData.getR();
		float toRadius = endApertureData.getR();
		float[] initCenter = startApertureData.getCenterLocation(getContext(),
				mScalRate);
		float[] toCenter = endApertureData.getCenterLocation(getContext(),
				mScalRate);
		float curRadius = getFractionValue(initRadius, toRadius, fraction);
		float[] curCenter = { 0, 0 };
		curCenter[0] = getFractionValue(initCenter[0], toCenter[0], fraction);
		curCenter[1] = getFractionValue(initCenter[1], toCenter[1], fraction);
		// Only the blended radius and centre reach the render. The end data is kept for
		// getAperture.
		mGlImageRender.setApertureData(curRadius, curCenter);
	}

	public void setStartEndWaveData(WaveData startWaveData,
			WaveData endWaveData, float fraction) {
		if (startWaveData == null || endWaveData == null) {
			return;
		}
		mEndWaveData = endWaveData;
		// Unlike the aperture, the blending of wave points is left to the render, which gets both
		// point sets and the fraction.
		mGlImageRender.setPoints(
				startWaveData.getEndCellsValue(getContext(), mScalRate),
				endWaveData.getEndCellsValue(getContext(), mScalRate), fraction);

	}

	public void setSurfaceTextureListener(GLImageRender glImageRender) {
		mGlImageRender = glImageRender;
		glImageRender.setView(this);
		super.setSurfaceTextureListener(glImageRender);
	}
}
