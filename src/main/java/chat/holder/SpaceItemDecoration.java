package chat.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed space, given in dp, around every row of a list: above, below, left and right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;

    public SpaceItemDecoration(Context context, int top, int bottom, int left, int right) {
        float density = context.getResources().getDisplayMetrics().density;
        this.top = Math.round(top * density);
        this.bottom = Math.round(bottom * density);
        this.left = Math.round(left * density);
        this.right = Math.round(right * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
