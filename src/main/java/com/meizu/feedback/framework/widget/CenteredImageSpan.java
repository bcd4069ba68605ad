/*
 * Draws a bitmap inside text so that it is centred vertically on the text line instead of sitting
 * on the baseline. getSize reports the image width and rewrites the line's font metrics around the
 * centre of the paint's text, and draw then places the image on that same centre. Both methods get
 * the drawable through a weakly held cache.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan
{
    private final String spanName;
    /**
     * Weak, so the drawable can be collected between layout and drawing; getCachedDrawable then
     * rebuilds it.
     */
    private WeakReference<Drawable> drawableRef;

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
        spanName = "CenteredImageSpan";
    }

    /**
     * Returns the cached drawable, or asks ImageSpan for it again when nothing is cached or the
     * reference has been cleared, and caches the result.
     */
    private Drawable getCachedDrawable() {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }
        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Baseline y plus descent, minus half the text height, gives the text centre; subtracting
        // half the image height puts the image top there. With ascent -40, descent 10 and an image
        // 30 high, the top lands at y-30.
        canvas.translate(x, y + metricsInt.descent - ((metricsInt.descent-metricsInt.ascent)/2) -
                ((b.getBounds().bottom - b.getBounds().top)/2));
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getCachedDrawable();
        if (drawable == null) {
            FeedbackCommonUtils.logInfo(spanName, "drawable is null");
            return 0;
        }

        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            int pTop = metricsInt.descent;
            int pAscent = metricsInt.ascent;
            int pHeight = pTop - pAscent;
            int textHeight = rect.bottom - rect.top;
            // pAscent + pHeight/2 is the text centre relative to the baseline: with ascent -40 and
            // descent 10 it is -15, so an image 30 high gets ascent/top -30 and descent/bottom 0.
            int ascent = pAscent + pHeight / 2;
            fontMetricsInt.ascent = ascent - textHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = ascent + textHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }

        // The right edge of the bounds is reported as the span's width.
        return rect.right;
    }

}
