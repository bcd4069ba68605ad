/*
 * Lets an ActiveView start and stop a Lottie animation like its other elements; stopping cancels
 * it and goes back to the first frame.
 */
package com.meizu.flyme.activeview.elements;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

/**
 * A Lottie animation element, played with the other animations of its ActiveView.
 */
public class LottieView extends LottieAnimationView implements ActiveAnimation {

    public LottieView(Context context) {
        super(context);
    }

    public void setContentComposition(LottieComposition composition) {
        setComposition(composition);
    }

    @Override
    public void startAnimation() {
        playAnimation();
    }

    @Override
    public void stopAnimation() {
        cancelAnimation();
        // Cancelling alone would leave the last shown frame on screen.
        setProgress(0f);
    }
}
