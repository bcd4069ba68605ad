/*
 * Hue ring picker: a ring painted with a sweep of 361 hues, a white pointer circle on that ring,
 * and a center disc showing the current color. The disc color combines the hue under the pointer,
 * kept in selectedColor at full saturation and value, with the saturation and value fields that
 * the sliders set through onSaturationChanged and onValueChanged. A touch on the ring band moves
 * the pointer onto the ring, recomputes the disc color and broadcasts it with notifyColorChanged
 * so the sliders can follow. setColor seeds the pointer, disc and both fields from an outside
 * color.
 */
package flyme.support.v7.app.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.DimenUtils;

import app.resources.Colors;

class ColorPickerView extends View implements ColorAdjustListener {

    private Paint ringPaint;
    private Paint pointerPaint;
    private Paint fillPaint;
    private Paint outlinePaint;

    private int centerX;
    private int centerY;
    private int ringRadius;
    private int pointerRadius;
    private int selectorRadius;

    private float pointerX;
    private float pointerY;

    /**
     * Brightness and saturation applied to the disc; init sets both to 1 until a slider or seed
     * changes them.
     */
    private float value;
    private float saturation;

    private int[] hueColors;

    /**
     * Set on each ACTION_DOWN to whether the touch began on the ring band; ACTION_MOVE acts only
     * while it is true.
     */
    boolean dragging = false;

    /**
     * White means no hue has been chosen yet: every value later stored here has saturation 1 and
     * so can never be white, which lets onSizeChanged apply its default hue only once.
     */
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Keeps color's hue, takes saturation from the saturation field and brightness from sat.
     */
    private int withSaturation(int color, float sat) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = saturation;
        hsv[2] = sat;
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps color's hue, takes saturation from val and brightness from the value field.
     */
    private int withValue(int color, float val) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = val;
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }

    // Moves the pointer along its line from the center onto the ring.
    private PointF stepTowardRing(double distFromCenter) {
        // Step along the ray from the center, positive inside the ring and negative outside. With
        // center (500, 500), ringRadius 440 and a touch at (800, 500), dist is 300, the step 140,
        // and the pointer ends at (940, 500).
        double remaining = ringRadius - distFromCenter;
        float dx = Math.abs(pointerX - centerX);
        float dy = Math.abs(pointerY - centerY);

        double fracX = dx / distFromCenter;
        double fracY = dy / distFromCenter;
        double stepX = fracX * remaining;
        double stepY = fracY * remaining;

        // dx and dy are absolute values, so these signs give each step its direction.
        int epsCol;
        if (pointerX > centerX) {
            epsCol = 1;
        } else if (pointerX < centerX) {
            epsCol = -1;
        } else {
            epsCol = 0;
        }

        int epsRow;
        if (pointerY < centerY) {
            epsRow = -1;
        } else if (pointerY > centerY) {
            epsRow = 1;
        } else {
            epsRow = 0;
        }

        pointerX = (float) (pointerX + stepX * epsCol);
        pointerY = (float) (pointerY + stepY * epsRow);
        return new PointF(pointerX, pointerY);
    }

    private void drawCenterFill(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, selectorRadius, fillPaint);
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
    }

    private void drawPointer(Canvas canvas) {
        canvas.drawCircle(pointerX, pointerY, pointerRadius, pointerPaint);
    }

    private float hueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    private int colorFromHue(float hue) {
        float wrapped = ((hue % 360.0F) + 360.0F) % 360.0F;
        return Color.HSVToColor(new float[]{wrapped, 1.0F, 1.0F});
    }

    private int fullySaturated(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = 1.0F;
        hsv[2] = 1.0F;
        return Color.HSVToColor(hsv);
    }

    private float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    private float saturationOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[1];
    }

    private void init() {
        final int ringStroke = (int) DimenUtils.dpToPx(40.0F, getContext());

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStroke);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth((int) DimenUtils.dpToPx(4.0F, getContext()));
        pointerPaint.setColor(Color.WHITE);

        pointerRadius = (int) DimenUtils.dpToPx(14.0F, getContext());

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DimenUtils.dpToPx(1.0F, getContext()));
        outlinePaint.setColor(ContextCompat.getColor(getContext(), Colors.outline));

        // 361 stops, hue 0 through 360, so the sweep ends on the same color it starts with.
        hueColors = new int[361];
        for (int i = 0; i < 361; i++) {
            float[] hsv = new float[]{i, 1.0F, 1.0F};
            hueColors[i] = Color.HSVToColor(hsv);
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        selectorRadius = (int) DimenUtils.dpToPx(45.0F, getContext());
        saturation = 1.0F;
        value = 1.0F;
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

    private void notifySelectedColor() {
        // The disc's color: a seed set before this posted notice runs keeps its saturation and value.
        ColorChangeNotifier.getInstance().notifyColorChanged(fillPaint.getColor());
    }

    private void setColorInternal(int color) {
        // Places the pointer at the hue's angle, the same angle colorAt reads back; hue 90 puts it
        // straight below the center.
        float hue = hueOf(color);
        if (hue >= 0.0F) {
            pointerX = (float) (centerX + ringRadius * Math.cos(Math.toRadians(hue)));
            pointerY = (float) (centerY + ringRadius * Math.sin(Math.toRadians(hue)));
        }

        // selectedColor keeps only the hue; the exact color, with its own saturation and value,
        // goes to the disc and the two fields.
        selectedColor = fullySaturated(color);
        fillPaint.setColor(color);

        saturation = saturationOf(color);
        value = valueOf(color);
        invalidate();
        // The notice is posted, so listeners hear the seed one message after the disc changes.
        post(() -> {
            ColorChangeNotifier.getInstance().notifyColorChanged(color);
        });
    }

    @Override
    public void onValueChanged(float v) {
        this.value = v;
        // Disc becomes selectedColor's hue at the current saturation and brightness v.
        int paint = withSaturation(selectedColor, v);
        this.fillPaint.setColor(paint);
        invalidate();
    }

    @Override
    public void onColorChanged(int color) {
    }

    @Override
    public void onSaturationChanged(float s) {
        this.saturation = s;
        // Disc becomes selectedColor's hue at saturation s and the current brightness.
        int paint = withValue(selectedColor, s);
        this.fillPaint.setColor(paint);
        invalidate();
    }

    public int colorAt(float x, float y) {
        int w = getWidth();
        int h = getHeight();

        int cx = w / 2;
        int cy = h / 2;

        // Screen y grows downward, so a point straight below the center gives 90 degrees; negative
        // angles are folded into 0 to 360.
        double radians = Math.atan2(y - cy, x - cx);
        float degrees = (float) Math.toDegrees(radians);
        if (degrees < 0.0F) {
            degrees += 360.0F;
        }

        float[] hsv = new float[]{degrees, 1.0F, 1.0F};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The pointer is drawn after the ring so it stays on top, and the outline is drawn last
        // over the disc's edge.
        drawRing(canvas);
        drawPointer(canvas);
        drawCenterFill(canvas);

        canvas.drawCircle(centerX, centerY, selectorRadius, outlinePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // The stroke is centered on ringRadius, so the band spans from min(centerX, centerY) minus
        // the stroke width up to that minimum; a 1000 px square view with a 120 px stroke gives
        // radius 440 and a band from 380 to 500.
        ringRadius = (int) (Math.min(centerX, centerY) - ringPaint.getStrokeWidth() / 2.0F);
        ringPaint.setShader(new SweepGradient(centerX, centerY, hueColors, null));

        // First layout with no hue chosen: default to hue 90 and broadcast the disc color so the
        // sliders start in step.
        if (selectedColor == Color.WHITE) {
            selectedColor = colorFromHue(90.0F);
            fillPaint.setColor(selectedColor);
            pointerX = (float) (centerX + ringRadius * Math.cos(Math.toRadians(90.0)));
            pointerY = (float) (centerY + ringRadius * Math.sin(Math.toRadians(90.0)));

            post(() -> notifySelectedColor());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                getParent().requestDisallowInterceptTouchEvent(true);

                double dx = Math.pow(Math.abs(event.getX() - centerX), 2.0d);
                double dy = Math.pow(Math.abs(event.getY() - centerY), 2.0d);
                double dist = Math.sqrt(dx + dy);

                // A touch counts as on the ring when its distance from the center lies between
                // centerX minus the stroke width and centerX; in the example above, 380 to 500.
                dragging = !(dist < centerX - ringPaint.getStrokeWidth()) && !(dist > centerX);
                if (dragging) {
                    pointerX = event.getX();
                    pointerY = event.getY();
                    PointF pt = stepTowardRing(dist);
                    selectedColor = colorAt(pt.x, pt.y);
                    // Yields the touched hue at the current saturation and value fields, the same
                    // color the slider callbacks produce.
                    int finalColor = withSaturation(withValue(selectedColor, saturation), value);
                    fillPaint.setColor(finalColor);
                    // The sliders reposition from this color, while this view's own onColorChanged
                    // ignores it.
                    ColorChangeNotifier.getInstance().notifyColorChanged(finalColor);
                    invalidate();
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    break;
                }

                // Once a drag has started on the band the finger may leave it; stepTowardRing
                // pulls the pointer back onto the ring.
                pointerX = event.getX();
                pointerY = event.getY();

                double dx = Math.pow(Math.abs(pointerX - centerX), 2.0d);
                double dy = Math.pow(Math.abs(pointerY - centerY), 2.0d);
                double dist = Math.sqrt(dx + dy);

                PointF pt = stepTowardRing(dist);
                int hue = colorAt(pt.x, pt.y);
                selectedColor = hue;

                int tinted = withValue(selectedColor, saturation);
                int finalColor = withSaturation(tinted, value);

                fillPaint.setColor(finalColor);
                ColorChangeNotifier.getInstance().notifyColorChanged(finalColor);
                invalidate();
            }
            break;

            default:
                break;
        }

        return true;
    }

    public void setPickerCallback(FlymePalettePopupActivity.PickerCallback callback) {
    }

    public void setColor(int color) {
        // Deferred to the view's message queue; pointer placement reads centerX, centerY and
        // ringRadius, which stay 0 until onSizeChanged runs.
        post(() -> setColorInternal(color));
    }
}
