/*
 * Builds list rows by reusing or inflating a ViewHolder, taking the layout from the
 * ViewTypeProvider per row when one is set and otherwise from the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TypedListAdapter extends BaseListAdapter {

    public TypedListAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }

    @Override
    public ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        if (viewTypeProvider != null) {
            // items.get(position) works here because getView never calls this for the footer row.
            return ViewHolder.obtain(context, convertView, parent,
                    viewTypeProvider.getLayoutId(position, items.get(position)),
                    position);
        } else {
            return ViewHolder.obtain(context, convertView, parent,
                    layoutId,
                    position);
        }
    }
}
