package recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import flyme.support.v7.widget.MzRecyclerView;

import holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView adapter of the lists: rows of one layout bound by convert, with header views
 * before and footer views after the data rows. Positions count the headers; data indexes do not.
 */
public abstract class BaseRecyclerAdapter extends MzRecyclerView.c_2 {
    public static final String TAG = "BaseRecyclerAdapter";
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    protected Context context;
    protected final int layoutId;
    protected List mData;
    private final List headerViews = new ArrayList();
    private final List footerViews = new ArrayList();

    public BaseRecyclerAdapter(int layoutId, List data) {
        this.layoutId = layoutId;
        this.mData = data == null ? new ArrayList() : data;
    }

    protected abstract void convert(ViewHolder holder, Object item);

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int footer = position - headerViews.size() - mData.size();
        return footer >= 0 ? TYPE_FOOTER + footer : getDataViewType(position - headerViews.size());
    }

    /**
     * The view type of the data row at this data index; one type unless a subclass has several.
     */
    protected int getDataViewType(int index) {
        return 0;
    }

    /**
     * The row layout of a data view type.
     */
    protected int getLayoutId(int viewType) {
        return layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footerViews.size()) {
            return new ViewHolder(detached((View) footerViews.get(viewType - TYPE_FOOTER)));
        }
        if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headerViews.size()) {
            return new ViewHolder(detached((View) headerViews.get(viewType - TYPE_HEADER)));
        }
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int index = position - headerViews.size();
        if (index >= 0 && index < mData.size()) {
            convert((ViewHolder) holder, mData.get(index));
        }
    }

    /**
     * Whether the row at this position takes part in clicks and choice mode.
     */
    public boolean isSelectable(int position) {
        return true;
    }

    /**
     * The row's place in its group for the list's rounded backgrounds: 0 first, 1 middle, 2 last,
     * 3 single.
     */
    public int immersiveItemType(int position) {
        int size = mData.size();
        if (size == 1) {
            return 3;
        }
        return position == 0 ? 0 : (position == size - 1 ? 2 : 1);
    }

    /**
     * Pads a row by its place in the group: the first gets the inset on top, the last at the
     * bottom, a single row both.
     */
    protected void setEmbeddedPadding(int embeddedType, View view, int inset) {
        int top = (embeddedType == 0 || embeddedType == 3) ? inset : 0;
        int bottom = (embeddedType == 2 || embeddedType == 3) ? inset : 0;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The item at a data index (headers not counted), or null outside the data.
     */
    public Object getItem(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public List getData() {
        return mData;
    }

    public int getDataSize() {
        return mData.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * Shows the given list itself (not a copy); null shows no rows.
     */
    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public void addData(int index, Object item) {
        mData.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }
}
