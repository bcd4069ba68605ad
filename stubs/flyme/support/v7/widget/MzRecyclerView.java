// Stand-in for the maker's UI library MzRecyclerView: a RecyclerView with item clicks, and the
// list-style choice mode: a long press (or f1/a1) opens an action mode in which clicks check
// items, counted for the listener and shown through the items' activated state.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MzRecyclerView extends RecyclerView {
    /** Choice mode in which a long press starts an action mode with checkable items. */
    public static final int CHOICE_MODE_MULTIPLE_MODAL = 4;

    private OnItemClickListener itemClickListener;
    private l_2 multiChoiceListener;
    private int choiceMode;
    private boolean holdPress;
    private boolean dragSelection;
    private Drawable selector;
    private boolean selectorOnTop;
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private ActionMode actionMode;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    /** The item click listener under its short name. */
    public interface o_2 extends OnItemClickListener {
        void a(RecyclerView parent, View view, int position, long id);

        default void onItemClick(RecyclerView parent, View view, int position, long id) {
            a(parent, view, position, id);
        }
    }

    /** Listener of the choice action mode; a() is called when an item's checked state changes. */
    public interface l_2 extends ActionMode.Callback {
        void a(ActionMode mode, int position, long id, boolean checked);
    }

    /** Adapter base: a bound item shows whether it is checked through its activated state. */
    public abstract static class c_2<VH extends ViewHolder> extends Adapter<VH> {
        private MzRecyclerView list;

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            list = recyclerView instanceof MzRecyclerView ? (MzRecyclerView) recyclerView : null;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (list != null) {
                holder.itemView.setActivated(list.isItemChecked(position));
            }
        }

        /** Where the item sits in its group (only, first, middle, last); the stand-in draws no group backgrounds. */
        public int immersiveItemType(int position) {
            return 0;
        }

        /** Whether the choice mode may check the item. */
        public boolean isSelectable(int position) {
            return true;
        }

        /** Whether the item takes clicks. */
        public boolean isEnabled(int position) {
            return true;
        }
    }

    public MzRecyclerView(Context context) {
        this(context, null);
    }

    public MzRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.setActivated(isItemChecked(getChildAdapterPosition(child)));
                if (!child.hasOnClickListeners()) {
                    child.setOnClickListener(v -> performItemClick(v));
                }
                if (choiceMode == CHOICE_MODE_MULTIPLE_MODAL) {
                    child.setOnLongClickListener(v -> {
                        int position = getChildAdapterPosition(v);
                        if (actionMode != null || position == NO_POSITION) {
                            return false;
                        }
                        a1(position, true);
                        return true;
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    private void performItemClick(View child) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION || (getAdapter() instanceof c_2 && !((c_2<?>) getAdapter()).isEnabled(position))) {
            return;
        }
        if (actionMode != null) {
            a1(position, !isItemChecked(position));
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(this, child, position, getAdapter().getItemId(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMultiChoiceModeListener(l_2 listener) {
        multiChoiceListener = listener;
    }

    public void setChoiceMode(int mode) {
        choiceMode = mode;
    }

    public void setEnableHoldPress(boolean enabled) {
        holdPress = enabled;
    }

    public void setEnableDragSelection(boolean enabled) {
        dragSelection = enabled;
    }

    public void setOverScrollEnable(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public void setDrawSelectorOnTop(boolean onTop) {
        selectorOnTop = onTop;
    }

    /** Hides the list's vertical scroll bar. */
    public void Z0() {
        setVerticalScrollBarEnabled(false);
    }

    public int getCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public boolean isItemChecked(int position) {
        return position >= 0 && checked.get(position);
    }

    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return checked;
    }

    /** Starts the choice action mode. */
    public void f1() {
        if (actionMode != null || multiChoiceListener == null) {
            return;
        }
        actionMode = startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return multiChoiceListener.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return multiChoiceListener.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return multiChoiceListener.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                multiChoiceListener.onDestroyActionMode(mode);
                actionMode = null;
                setAllChecked(false);
            }
        });
    }

    /** Sets an item's checked state, starting the action mode first when it checks one. */
    public void a1(int position, boolean value) {
        if (value && getAdapter() instanceof c_2 && !((c_2<?>) getAdapter()).isSelectable(position)) {
            return;
        }
        if (value && actionMode == null) {
            f1();
        }
        checked.put(position, value);
        updateChild(position);
        if (multiChoiceListener != null && actionMode != null) {
            long id = getAdapter() == null ? NO_ID : getAdapter().getItemId(position);
            multiChoiceListener.a(actionMode, position, id, value);
        }
    }

    /** Checks every item. */
    public void l0() {
        setAllChecked(true);
    }

    /** Unchecks every item. */
    public void i1() {
        setAllChecked(false);
    }

    /** Ends the action mode, which unchecks every item. */
    public void w0() {
        if (actionMode != null) {
            actionMode.finish();
        } else {
            setAllChecked(false);
        }
    }

    private void setAllChecked(boolean value) {
        checked.clear();
        for (int i = 0; value && i < getCount(); i++) {
            checked.put(i, true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(isItemChecked(getChildAdapterPosition(child)));
        }
    }

    private void updateChild(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.setActivated(isItemChecked(position));
        }
    }

    /** The adapter position of the first child on screen, or NO_POSITION when none is. */
    public int getFirstPosition() {
        return getChildCount() == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(0));
    }
}
