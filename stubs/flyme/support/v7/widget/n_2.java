// Stand-in for the maker's UI library divider item decoration: a thin line below each item but
// the last, inset at its ends by the paddings that a_2 gives for the item.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class n_2 extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private a_2 paddings;

    /** Gives {start, end} insets of the divider below the item at a position. */
    public interface a_2 {
        int[] a(int position);
    }

    public n_2(Context context) {
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0x1F000000);
    }

    public void i(a_2 paddings) {
        this.paddings = paddings;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            int[] pad = paddings == null ? null : paddings.a(position);
            int start = pad != null && pad.length > 0 ? pad[0] : 0;
            int end = pad != null && pad.length > 1 ? pad[1] : 0;
            canvas.drawRect(parent.getPaddingLeft() + start, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - end, child.getBottom() + height, paint);
        }
    }
}
