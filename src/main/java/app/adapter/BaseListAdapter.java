/*
 * Backs a ListView-style widget from its own copy of the item list, with an optional loading row
 * added after the last item. getView asks getItemViewType first. Type 0 yields a reusable frame
 * holding a spinner. Any other type goes through createViewHolder, bindView and onPostBind, which
 * subclasses supply. A ViewTypeProvider, when set, chooses the types of item rows, and type 0
 * stays reserved for the footer.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.meizu.common.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
    protected static final String TAG = "a";
    /**
     * Optional; when null, every item row is type 1.
     */
    protected ViewTypeProvider viewTypeProvider;
    protected final Context context;
    protected int layoutId;
    protected boolean hasFooter = false;
    protected final List items;
    public BaseListAdapter(Context context, int layoutId, List items) {
        // The list is copied, so later changes to the caller's list are not seen and removeItem or
        // replaceItems never touch it; null becomes an empty list.
        this.items = (items == null) ? new ArrayList() : new ArrayList(items);
        this.context = context;
        this.layoutId = layoutId;
    }
    @Override
    public int getCount() {
        // The footer adds one row after the items: three items with hasFooter true gives a count
        // of 4.
        return items.size() + (hasFooter ? 1 : 0);
    }
    @Override
    public Object getItem(int position) {
        // Positions outside the item list, including the footer row, return null.
        if (position < items.size() && position > -1) {
            return items.get(position);
        } else {
            return null;
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        if (hasFooter) {
            if (viewTypeProvider != null)
                return position < items.size() ? viewTypeProvider.getViewType(position, items.get(position)) : 0;
        } else {
            if (viewTypeProvider != null) return viewTypeProvider.getViewType(position, items.get(position));
        }
        // Without a provider, item rows are type 1 and the footer position is 0. With a provider,
        // it must not return 0 for an item, since getView would draw that row as the footer.
        return position < items.size() ? 1 : 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 类型 0 为加载中的底部视图
        if (getItemViewType(position) == 0) {
            return createFooterView(convertView, parent);
        }
        ViewHolder holder = createViewHolder(position, convertView, parent);
        Object item = getItem(position);
        holder.setItem(item);
        bindView(holder, item);
        onPostBind(holder, item, position);
        return holder.getItemView();
    }
    @Override
    public int getViewTypeCount() {
        // One more than the provider's count leaves room for the footer type 0; without a provider
        // the two types are 0 and 1.
        return viewTypeProvider != null ? (viewTypeProvider.getViewTypeCount() + 1) : 2;
    }
    protected abstract void bindView(ViewHolder holder, Object item);
    protected abstract ViewHolder createViewHolder(int position, View convertView, ViewGroup parent);

    protected void onPostBind(ViewHolder holder, Object item, int position) {
    }
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public boolean isEnabled(int position) {
        // Only item rows are enabled, so the footer row can't be clicked.
        return position < items.size();
    }
    private View createFooterView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            FrameLayout frame = new FrameLayout(context);
            frame.setForegroundGravity(Gravity.CENTER);
            frame.addView(new ProgressBar(context));
            convertView = frame;
        }
        return convertView;
    }
    public void replaceItems(List newItems) {
        // A null list is ignored and the current items stay in place.
        if (newItems == null) return;
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
