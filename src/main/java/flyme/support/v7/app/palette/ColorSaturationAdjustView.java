/*
 * Horizontal saturation slider for the current hue: the track between 6% and 94% of the width
 * shows that hue from saturation 0 to 1 at full brightness, with end caps tinted to match and a
 * ring-shaped thumb. onColorChanged rebuilds the gradient and cap tints from the broadcast color
 * and puts the thumb at that color's saturation. Dragging broadcasts the thumb's track fraction
 * unchanged through notifySaturationChanged. The view listens to ColorChangeNotifier only while
 * attached and ignores value and saturation notices.
 */
package flyme.support.v7.app.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.DimenUtils;

import app.resources.Colors;
import app.resources.Drawables;

class ColorSaturationAdjustView extends View implements ColorAdjustListener {

    private Paint trackPaint;
    private Paint thumbStroke;
    private Paint borderPaint;
    /**
     * Thumb center in pixels; starts at 22dp (edge margin plus thumb radius) until a color arrives
     * or the user drags.
     */
    private float thumbX;

    private int thumbY;
    private int thumbRadius;
    private int trackStart;
    private int trackEnd;
    /**
     * Computed from the width directly; with w = 1000, start is 60, end 940 and range 880.
     */
    private int trackRange;
    private int edgeMargin;

    private int[] gradientColors;
    private LinearGradient gradient;
    private Drawable startIcon;
    private Drawable endIcon;

    public ColorSaturationAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Pins thumbX inside trackStart to trackEnd, whatever x is given.
     */
    private void clampThumb(float x) {
        thumbX = x;
        if (thumbX <= trackStart) {
            thumbX = trackStart;
        }
        if (thumbX >= trackEnd) {
            thumbX = trackEnd;
        }
    }

    private void updateGradient() {
        // init builds the colors before layout, when the width is still 0, so the first shader is
        // made by the call in onSizeChanged; later color notices apply at once.
        if (getWidth() <= 0) {
            return;
        }

        gradient = new LinearGradient(
                trackStart,
                0.0F,
                trackEnd,
                0.0F,
                gradientColors,
                null,
                Shader.TileMode.CLAMP);

        trackPaint.setShader(gradient);
    }

    private int[] buildSaturationColors(int baseColor) {
        final float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);

        int[] gradient = new int[256];
        for (int i = 0; i < gradient.length; i++) {
            // 0.003921569 is 1/255, so stop 0 has saturation 0 and stop 255 reaches 1 within float
            // rounding; hue and brightness stay those of baseColor.
            float sat = 0.003921569F * i;
            hsv[1] = sat;
            gradient[i] = Color.HSVToColor(hsv);
        }

        return gradient;
    }

    private int withSaturation(int color, float sat) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = sat;
        return Color.HSVToColor(hsv);
    }

    private int fullSaturation(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 1.0F;
        hsv[2] = 1.0F;
        return Color.HSVToColor(hsv);
    }

    private float saturationOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[1];
    }

    private void init() {
        // The track uses this fixed base color until the first color notice arrives.
        gradientColors = buildSaturationColors(0xffff0000);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        thumbStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStroke.setStyle(Paint.Style.STROKE);
        thumbStroke.setStrokeWidth((int) DimenUtils.dpToPx(4.0F, getContext()));
        thumbStroke.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DimenUtils.dpToPx(1.0F, getContext()));
        borderPaint.setColor(ContextCompat.getColor(getContext(), Colors.outline));

        thumbRadius = (int) DimenUtils.dpToPx(14.0F, getContext());
        edgeMargin = (int) DimenUtils.dpToPx(8.0F, getContext());
        thumbX = edgeMargin + thumbRadius;

        startIcon = getContext().getDrawable(Drawables.sliderStartCap);
        endIcon = getContext().getDrawable(Drawables.sliderEndCap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ColorChangeNotifier.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ColorChangeNotifier.getInstance().removeListener(this);
    }

    private void syncWithColor(int picked) {
        // Forcing full saturation and brightness first means the track depends only on the picked
        // hue, not on the picked color's own saturation or value.
        gradientColors = buildSaturationColors(fullSaturation(picked));

        // The cap tints equal the colors at the two ends of the track.
        int start = withSaturation(fullSaturation(picked), 0.0F);
        int end = withSaturation(fullSaturation(picked), 1.0F);

        startIcon.setTint(start);
        endIcon.setTint(end);

        updateGradient();

        float saturation = saturationOf(picked);
        // Not inverted, unlike the brightness slider: saturation 0.5 with w = 1000 gives 60 + 0.5
        // * 880 = 500.
        thumbX = trackStart + saturation * trackRange;
        clampThumb(thumbX);
        invalidate();
    }

    @Override
    public void onValueChanged(float value) {

    }

    @Override
    public void onColorChanged(int color) {
        syncWithColor(color);
    }

    @Override
    public void onSaturationChanged(float saturation) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(trackStart, 0.0F, trackEnd, getHeight(), trackPaint);

        startIcon.setBounds(0, 0, trackStart, getHeight());
        startIcon.draw(canvas);

        endIcon.setBounds(trackEnd, 0, getWidth(), getHeight());
        endIcon.draw(canvas);

        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbStroke);

        // These two thin circles outline the outer and inner edges of the thumb's 4dp stroke.
        canvas.drawCircle(thumbX,
                thumbY,
                thumbRadius + thumbStroke.getStrokeWidth() / 2.0F,
                borderPaint);
        canvas.drawCircle(thumbX,
                thumbY,
                thumbRadius - thumbStroke.getStrokeWidth() / 2.0F,
                borderPaint);

        // Pill outline around the whole view, inset by the border width, with corners of half the
        // height.
        canvas.drawRoundRect(
                borderPaint.getStrokeWidth(),
                borderPaint.getStrokeWidth(),
                getWidth() - borderPaint.getStrokeWidth(),
                getHeight() - borderPaint.getStrokeWidth(),
                getHeight() / 2,
                getHeight() / 2,
                borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        trackRange = (int) (getWidth() * 0.88d);
        trackStart = (int) (getWidth() * 0.06d);
        trackEnd = (int) (getWidth() * 0.94d);

        updateGradient();
        thumbY = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            // Up, cancel and every other action are consumed without moving the thumb or
            // notifying.
            case MotionEvent.ACTION_UP:
            default:
                return true;
        }

        clampThumb(event.getX());

        // A touch at x = 280 with w = 1000 gives 220 / 880 = 0.25, broadcast as saturation 0.25;
        // touches past either end give 0 or 1.
        float ratio = (thumbX - trackStart) / trackRange;
        ratio = Math.max(0.0F, Math.min(1.0F, ratio));

        ColorChangeNotifier.getInstance().notifySaturationChanged(ratio);
        invalidate();
        return true;
    }
}
