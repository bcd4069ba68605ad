/*
 * Horizontal brightness slider: a white-to-black track between 6% and 94% of the width, end caps
 * in the side margins, and a ring-shaped thumb. Dragging broadcasts notifyValueChanged with 1
 * minus the thumb's track fraction, so the left end means full brightness. onColorChanged moves
 * the thumb to the HSV value of the broadcast color. The view listens to ColorChangeNotifier only
 * while attached and ignores value and saturation notices, including its own.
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

class ColorLightAdjustView extends View implements ColorAdjustListener {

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
     * Computed from the width directly rather than as trackEnd minus trackStart; with w = 1000,
     * start is 60, end 940 and range 880.
     */
    private int trackRange;
    private int edgeMargin;

    private int[] gradientColors;
    private LinearGradient gradient;
    private Drawable startIcon;
    private Drawable endIcon;

    public ColorLightAdjustView(Context context, AttributeSet attrs) {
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
        // Before the first layout the width is 0 and the track bounds are unset, so the gradient
        // is built from onSizeChanged instead.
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

    private int[] buildColors() {
        // White at the left and black at the right, matching the inverted fraction that
        // onTouchEvent sends.
        return new int[]{
                Color.WHITE,
                Color.BLACK
        };
    }

    private float brightnessOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    private void init() {
        gradientColors = buildColors();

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
        startIcon.setTint(Color.WHITE);
        endIcon.setTint(Color.BLACK);

        float brightness = brightnessOf(picked);

        // Brighter colors put the thumb further left: with w = 1000 and brightness 0.25, thumbX =
        // 60 + 0.75 * 880 = 720. Before onSizeChanged the track fields are 0, so the thumb lands
        // at x 0.
        thumbX = trackStart + (1.0F - brightness) * trackRange;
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

        // Pill outline around the whole view, inset by the border width; the corner radius is half
        // the height.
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
                // Stops a scrolling parent from intercepting the rest of the gesture, so later
                // moves keep reaching this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            // Up, cancel and every other action are consumed without moving the thumb or
            // notifying.
            case MotionEvent.ACTION_UP:
            default:
                return true;
        }

        clampThumb(event.getX());

        // Fraction along the track: a touch at x = 280 with w = 1000 gives 220 / 880 = 0.25,
        // broadcast as brightness 0.75.
        float ratio = (thumbX - trackStart) / trackRange;
        ratio = Math.max(0.0F, Math.min(1.0F, ratio));

        ColorChangeNotifier.getInstance().notifyValueChanged(1.0F - ratio);
        invalidate();
        return true;
    }
}
