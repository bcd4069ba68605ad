/*
 * Adds to the recycler base adapter a stored context, an empty bind step that subclasses override,
 * and a rule that header rows are never selectable.
 */
package app.adapter;

import android.content.Context;

import recycler.BaseRecyclerAdapter;
import holder.ViewHolder;

import java.util.List;

public abstract class BaseItemAdapter extends BaseRecyclerAdapter {

    public BaseItemAdapter(Context context, int layoutId) {
        super(layoutId, null);
        this.context = context;
    }

    public BaseItemAdapter(Context context, int layoutId, List items) {
        super(layoutId, items);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
    }

    @Override
    public boolean isSelectable(int position) {
        // Example: with two headers, positions 0 and 1 return false and position 2 returns true.
        return position >= getHeaderCount();
    }
}
