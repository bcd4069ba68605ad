/*
 * Draws a centred row of dots, one per item, in the selected or the normal colour. setItemCount
 * changes the measured width, while setSelectedItemPosition only changes the colours.
 */
package com.meizu.feedback.feedback.activity.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.feedback.R;

/**
 * A row of dots under the banners, one per banner, the shown banner's dot highlighted.
 */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int gap;
    private int itemCount;
    private int selected;

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimensionPixelSize(R.dimen.maker_indicator_radius);
        // Dots are spaced by one diameter.
        gap = radius * 2;
    }

    public void setItemCount(int count) {
        itemCount = count;
        // The width depends on the count, so a new layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // n dots of diameter 2r plus n-1 gaps of 2r. With radius 4px and 3 items, that is 3*8 +
        // 2*8 = 40px, plus padding.
        int width = itemCount == 0 ? 0 : itemCount * radius * 2 + (itemCount - 1) * gap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = itemCount * radius * 2 + Math.max(0, itemCount - 1) * gap;
        // Starts at the first dot's centre so that the row sits in the middle of the view. Each
        // dot then steps by 2r+gap, which is 4r.
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < itemCount; i++) {
            // A position outside 0..itemCount-1 leaves every dot in the normal colour.
            paint.setColor(getContext().getColor(i == selected
                    ? R.color.maker_indicator_selected : R.color.maker_indicator_normal));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
