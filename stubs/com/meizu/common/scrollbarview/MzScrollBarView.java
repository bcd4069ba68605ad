// Stand-in for the maker's UI library MzScrollBarView: a thin bar whose thumb shows how far a
// list it is tied to (through f_2.d) is scrolled.
package com.meizu.common.scrollbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MzScrollBarView extends View {
    private final Paint paint = new Paint();
    private int range;
    private int offset;
    private int extent;

    public MzScrollBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x66000000);
    }

    void update(int range, int offset, int extent) {
        this.range = range;
        this.offset = offset;
        this.extent = extent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (range <= extent || range <= 0) {
            return;
        }
        float top = getHeight() * (float) offset / range;
        float bottom = top + getHeight() * (float) extent / range;
        canvas.drawRect(0, top, getWidth(), bottom, paint);
    }
}
