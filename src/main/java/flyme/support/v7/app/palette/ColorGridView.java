/*
 * Draws a 7 by 7 grid of colors clipped to a circle, with a translucent white ring along the
 * circle's edge and a white rounded frame around the center cell. setColors stores the array and
 * requests a redraw, and onDraw relies on the cell size, center and clip circle that onSizeChanged
 * computes from the view's size.
 */
package flyme.support.v7.app.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DimenUtils;

class ColorGridView extends View {
    /**
     * The colors array must hold at least DIM rows of DIM entries, or onDraw indexes past its end.
     */
    private static final int DIM = 7;

    private int[][] colors;
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int centerX;
    private int centerY;
    private int radius;
    private int cellSize;

    /**
     * How far the center frame extends past its cell on each side, also used as the frame's corner
     * radius; onSizeChanged sets it to 2dp.
     */
    private int highlightInset;
    private final RectF highlightRect;
    private final Paint highlightPaint;

    public ColorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(DimenUtils.dpToPx(4.0F, getContext()));
        this.ringPaint.setColor(0x99FFFFFF);
        this.highlightRect = new RectF();
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setStrokeWidth(DimenUtils.dpToPx(4.0F, getContext()));
        this.highlightPaint.setColor(0xFFFFFFFF);
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (colors == null) {
            return;
        }

        // The clip is never restored, so the ring drawn later at the same radius shows only the
        // inner half of its 4dp stroke.
        canvas.clipPath(this.clipPath);

        for (int row = 0; row < DIM; row++) {
            for (int col = 0; col < DIM; col++) {
                cellPaint.setColor(colors[row][col]);

                // Cells are laid out from the top-left corner: with cellSize 42, row 1 column 2
                // covers x 84 to 126 and y 42 to 84.
                final int left = col * cellSize;
                final int top = row * cellSize;
                final int right = left + cellSize;
                final int bottom = top + cellSize;
                // The center cell gets a highlight frame.
                if (row == 3 && col == 3) {
                    highlightRect.set(left - highlightInset,
                            top - highlightInset,
                            right + highlightInset,
                            bottom + highlightInset);
                }
                canvas.drawRect(left, top, right, bottom, cellPaint);
            }
        }

        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // Drawn after every cell, so the frame lies on top of the neighbouring cells it overlaps.
        canvas.drawRoundRect(highlightRect, highlightInset, highlightInset, highlightPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;

        // Cell size comes from the width alone and is also used for row height; with w = 300 it is
        // 42, so the grid spans 294 px.
        cellSize = w / DIM;
        radius = (int) (centerX - DimenUtils.dpToPx(2.0F, getContext()));

        this.clipPath.reset();
        this.clipPath.addCircle(w / 2.0F, h / 2.0F, radius, Path.Direction.CW);

        this.highlightInset = (int) DimenUtils.dpToPx(2.0F, getContext());
    }
}
