/*
 * Applies a fixed letter spacing to the paint for both measuring and drawing, so measured text
 * width matches what is drawn.
 */
package com.meizu.common.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

class LetterSpacingSpan extends MetricAffectingSpan {
    private final float letterSpacing;

    /**
     * Stored as given and passed to TextPaint.setLetterSpacing, which reads it in ems.
     */
    public LetterSpacingSpan(float spacingPx) {
        letterSpacing = spacingPx; 
    }

    @Override
    public String toString() {
        return "mLetterSpacing:" + letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        updateMeasureState(tp);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setLetterSpacing(letterSpacing);
    }
}
