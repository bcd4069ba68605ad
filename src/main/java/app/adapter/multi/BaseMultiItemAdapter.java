package app.adapter.multi;

import android.util.SparseIntArray;

import multiitem.ChatAdapter;
import recycler.BaseRecyclerAdapter;

import java.util.List;

/**
 * A RecyclerView adapter whose rows take their layout from the item's type, as registered with
 * addItemType.
 */
public abstract class BaseMultiItemAdapter extends BaseRecyclerAdapter {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemAdapter(List data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutId) {
        layouts.put(type, layoutId);
    }

    @Override
    protected int getDataViewType(int index) {
        return ((ChatAdapter) mData.get(index)).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
