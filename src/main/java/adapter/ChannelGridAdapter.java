/*
 * Holds a raw list of grid cells, either AllSubscriptionGridBlockItem blocks or ChannelInfo
 * channels, and getView inflates a fresh view for each cell without reusing convertView. Each
 * view's visibility comes from two pieces of shared state: hidePosition, which the drag callbacks
 * set, and lastItemVisible, which a caller sets. The drag grid calls onDragEntered to hide the
 * cell under the drag, onItemsSwapped to reorder the list and onDragRejected to show every cell
 * again. Removal can take two steps: setRemovePosition marks a cell, and the no-argument
 * removeItem takes it out later.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.help.entity.AbsBlockItem;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionGridBlockItem;
import com.meizu.feedback.help.widget.subscribe.AllSubscriptionChannelItemView;
import com.meizu.feedback.help.widget.subscribe.ChannelDragGridView;
import com.meizu.feedback.help.widget.subscribe.SubscribeBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cells of a channel grid: channels (ChannelInfo) on the channel page, channel blocks
 * (AllSubscriptionGridBlockItem) in the subscription panel. A cell can be hidden while a moving
 * copy of it animates, and dragging a cell onto another swaps the two.
 */
public class ChannelGridAdapter extends BaseAdapter implements ChannelDragGridView.DragCallback {
    protected final Context context;
    /**
     * Cells must be blocks or ChannelInfo, because getView casts anything that is not a block to
     * ChannelInfo and any other type would throw ClassCastException.
     */
    protected final List items = new ArrayList();
    private final View owner;
    private SubscribeBase.SubscribeListener childClickListener;
    /**
     * Mirrored into every block by setEditing, so the delete mark in getView follows it.
     */
    private boolean editing;
    private boolean lastItemVisible = true;
    /**
     * Integer.MAX_VALUE means no cell is hidden, since no position can equal it.
     */
    private int hidePosition = Integer.MAX_VALUE;
    /**
     * -1 means no cell is marked for removal.
     */
    private int removePosition = -1;
    /**
     * Both sizes stay 0 until setItemSize is called, and while either is 0 no minimum size is
     * applied.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * The owner is the panel that holds the grid, or null on the channel page.
     */
    public ChannelGridAdapter(Context context, View owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a cell's id changes whenever a swap or removal moves
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this throws for an out-of-range position.
        Object item = items.get(position);
        View view;
        if (item instanceof AllSubscriptionGridBlockItem) {
            AllSubscriptionGridBlockItem block = (AllSubscriptionGridBlockItem) item;
            AllSubscriptionChannelItemView cell = (AllSubscriptionChannelItemView) LayoutInflater.from(context)
                    .inflate(R.layout.subscribe_channel_item, parent, false);
            cell.setTitle(block.getTitle());
            cell.setSelected(block.isSelected());
            // The delete mark shows on movable channels while editing.
            cell.setDeleteItem(!(block.isEditing() && block.isMoveable()));
            view = cell;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
            ((TextView) view.findViewById(R.id.itemText)).setText(((ChannelInfo) item).getName());
        }
        // Both sizes must be positive; for example, setItemSize(120, 0) leaves every cell at its
        // layout's size.
        if (itemWidth > 0 && itemHeight > 0) {
            view.setMinimumWidth(itemWidth);
            view.setMinimumHeight(itemHeight);
        }
        // INVISIBLE keeps the cell's space, so the grid does not shift. Example: with 5 cells,
        // hidePosition 2 and lastItemVisible false, cells 2 and 4 are hidden and 0, 1 and 3 show.
        boolean hidden = position == hidePosition || (!lastItemVisible && position == items.size() - 1);
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    public List getItemList() {
        return items;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; null simply empties the grid.
     */
    public void setItems(List newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void setData(List newItems) {
        setItems(newItems);
    }

    public void addItem(Object item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds a block at the end; notify false leaves the redraw to the caller.
     */
    public void addItem(AbsBlockItem item, boolean notify) {
        items.add(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void appendItem(AbsBlockItem item) {
        addItem(item, true);
    }

    /**
     * Returns null for an out-of-range position, and also when the removed cell is a ChannelInfo,
     * even though that cell was still removed.
     */
    public AbsBlockItem removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        Object removed = items.remove(position);
        notifyDataSetChanged();
        return removed instanceof AbsBlockItem ? (AbsBlockItem) removed : null;
    }

    /**
     * Removes the cell marked by setRemovePosition, once its moving copy has arrived.
     */
    public void removeItem() {
        // An out-of-range mark is ignored, but the mark is cleared and the grid is redrawn either
        // way.
        if (removePosition >= 0 && removePosition < items.size()) {
            items.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; nothing changes until removeItem() is called.
     */
    public void setRemovePosition(int position) {
        this.removePosition = position;
    }

    /**
     * While false the last cell stays hidden, for a cell that is still flying in.
     */
    public void setLastItemVisible(boolean visible) {
        // Does not redraw; the change shows on the next notify.
        this.lastItemVisible = visible;
    }

    /**
     * Redraws at once so the newly hidden cell disappears and the previously hidden one returns.
     */
    public void setHidePosition(int position) {
        this.hidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the size applies to views made after the next notify.
     */
    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Pushes the flag into each block so its delete mark updates; ChannelInfo cells carry no
     * editing state.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        for (Object item : items) {
            if (item instanceof AllSubscriptionGridBlockItem) {
                ((AllSubscriptionGridBlockItem) item).setEditing(editing);
            }
        }
        notifyDataSetChanged();
    }

    public void setChildClickListener(SubscribeBase.SubscribeListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public void onItemsSwapped(int fromPosition, int toPosition) {
        // A swap with either position out of range is ignored without a redraw.
        if (fromPosition >= 0 && toPosition >= 0 && fromPosition < items.size() && toPosition < items.size()) {
            Collections.swap(items, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragRejected() {
        // Integer.MAX_VALUE matches no position, so every cell becomes visible again.
        setHidePosition(Integer.MAX_VALUE);
    }

    @Override
    public void onDragEntered(int position) {
        // Hides the cell at the drag position so that only the moving copy is seen.
        setHidePosition(position);
    }

    @Override
    public void onDragMoved(int position) {
    }

    @Override
    public void onDragTargetChanged(int position) {
    }
}
