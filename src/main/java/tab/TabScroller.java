/*
 * Draws a bar along the bottom edge of the first selected child of a tab row. The bar is `height`
 * pixels tall and spans the child's own left-to-right extent. Child coordinates are relative to
 * the row, so the caller's canvas must be in the row's coordinate space.
 */
package tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Paints the tab indicator of a tab row: a bar along the bottom of the selected tab.
 */
public class TabScroller {
    private final ViewGroup tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public TabScroller(Context context, ViewGroup tabs) {
        this.tabs = tabs;
        this.paint.setColor(Color.rgb(0x19, 0x8d, 0xed));
        // This is 2 dp, rounded to whole pixels: at density 2.75, 2 × 2.75 = 5.5, which rounds to
        // 6.
        this.height = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab.isSelected()) {
                canvas.drawRect(tab.getLeft(), tab.getBottom() - height, tab.getRight(), tab.getBottom(), paint);
                // Only the first selected child gets a bar. If no child is selected, nothing is
                // drawn.
                return;
            }
        }
    }
}
