/*
 * Runs a multi-select action mode over a recycler view: it builds the selection bar, keeps its
 * title, select-all count and delete item in step with the number of checked items, and asks for
 * confirmation before deleting. The recycler view calls a for each check change;
 * onCreateActionMode builds the views that updateTitle and updateDeleteItem then update.
 * Subclasses supply onDelete, and an optional listener hears when the mode starts and ends.
 */
package com.meizu.feedback.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.adapter.BaseItemAdapter;
import compat.DrawableUtils;
import app.resources2.ColorRes;
import res.MenuRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import flyme.support.v7.app.p_2;
import flyme.support.v7.widget.MultiChoiceView;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.TwoStateTextView;

public abstract class MultiChoiceActionModeCallback implements MzRecyclerView.l_2 {
    private String allTitle;
    Context context;
    MzRecyclerView recyclerView;
    private final View hostView;
    BaseItemAdapter adapter;
    private MultiChoiceView choiceView;
    private MenuItem deleteMenuItem;
    private MultiChoiceActionModeCallback.OnSelectionChangedListener selectionListener;
    private boolean selectionEnabled;
    private TwoStateTextView selectAllTextView;
    /**
     * Format string for the delete confirmation, filled with the checked count.
     */
    private int titleResId;

    public MultiChoiceActionModeCallback(Context context, MzRecyclerView recyclerView, BaseItemAdapter baseItemAdapter, String allTitle, View hostView) {
        this.titleResId = StringRes.delete_items_format;
        this.selectionEnabled = true;
        this.recyclerView = recyclerView;
        this.context = context;
        this.adapter = baseItemAdapter;
        this.allTitle = allTitle;
        this.hostView = hostView;
        this.enableChoiceMode();
    }

    /**
     * Counts the adapter's data, giving 0 when the adapter or its data is null.
     */
    private int getTotalCount() {
        return this.adapter != null && this.adapter.getData() != null ? this.adapter.getData().size() : 0;
    }

    private void enableChoiceMode() {
        if (this.selectionEnabled) {
            recyclerView.setChoiceMode(4);
            this.recyclerView.setEnableDragSelection(true);
        }
    }

    /**
     * Enables delete only while at least one item is checked, and touches the item only when its
     * state has to change.
     */
    private void updateDeleteItem(int selectedCount) {
        if (selectedCount == 0) {
            if (this.deleteMenuItem != null && this.deleteMenuItem.isEnabled()) {
                this.deleteMenuItem.setEnabled(false);
            }
        } else if (this.deleteMenuItem != null && !this.deleteMenuItem.isEnabled()) {
            this.deleteMenuItem.setEnabled(true);
        }

    }

    /**
     * With no items checked the title falls back to the last argument; otherwise the formatted
     * selected-count text is shown.
     */
    private void updateTitle(int selectedCount, String allSelectedTitle, String searchItemTitle) {
        if (selectedCount == 0) {
            this.choiceView.setTitle(searchItemTitle);
        } else {
            this.choiceView.setTitle(allSelectedTitle);
        }

        this.selectAllTextView.setSelectedCount(selectedCount);
        this.updateDeleteItem(selectedCount);
    }

    /**
     * Builds one colour per confirmation entry; with more than one entry the last entry gets its
     * own colour.
     */
    private void showDeleteConfirm(Context context, String[] items) {
        int length = items.length;
        ColorStateList[] colors = new ColorStateList[length];

        for(int i = 0; i < length; ++i) {
            colors[i] = DrawableUtils.getColorStateList(this.context, ColorRes.dialog_item_text);
        }

        if (length > 1) {
            colors[length - 1] = DrawableUtils.getColorStateList(this.context, ColorRes.dialog_item_text_last);
        }

        (new p_2.b_2(context)).k(16843605).l(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the first entry deletes; the delete runs before the recycler view is told
                // to update.
                if (which == 0) {
                    MultiChoiceActionModeCallback.this.onDelete();
                    recyclerView.w0();
                    FeedbackCommonUtils.logInfo("BaseMultiChoiceMode", "go to delete draft, database");
                }
            }
        }, true, colors).y();
    }

    @Override
    public void a(ActionMode mode, int position, long id, boolean checked) {
        if (this.recyclerView != null && this.adapter != null) {
            int selectedCount = this.recyclerView.getCheckedItemCount();
            FeedbackCommonUtils.logInfo("BaseMultiChoiceMode", "totalCount = " + this.adapter.getDataSize() + " checkedCount = " + selectedCount + " position = " + position + " id =" + id + " checked" + checked);
            // With 3 items checked the title becomes the selected-count format filled with 3, and
            // delete is enabled.
            this.updateTitle(selectedCount, this.context.getResources().getString(StringRes.selected_count_format, selectedCount), this.allTitle);
        } else {
            FeedbackCommonUtils.logInfo("BaseMultiChoiceMode", "Error,do you init listView or adapter?");
        }

    }

    /**
     * Performs the deletion of the checked items once the user confirms it.
     */
    protected abstract void onDelete();

    public void setSelectionListener(MultiChoiceActionModeCallback.OnSelectionChangedListener onSelectionChangedListener) {
        this.selectionListener = onSelectionChangedListener;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == ViewResourceIds.menu_delete) {
            // With 4 items checked, titleResId is formatted with the string "4" and shown as the
            // only confirmation entry.
            String itemName = this.context.getResources().getString(this.titleResId, String.valueOf(this.recyclerView.getCheckedItemCount()));
            String[] sub = new String[]{itemName};
            this.showDeleteConfirm(this.context, sub);
        }

        // Returns false whether or not delete was tapped.
        return false;
    }

    /**
     * Requires the context to be an Activity, since the menu inflater is taken from it.
     */
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.choiceView = new MultiChoiceView(this.context);
        this.selectAllTextView = (TwoStateTextView)this.choiceView.getSelectAllView();
        // The total is read once here, so the select-all view sees the data size from when the
        // mode started.
        this.selectAllTextView.setTotalCount(this.getTotalCount());
        this.choiceView.setOnCloseItemClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mode.finish();
            }
        });
        // The delete item is not inflated yet at this point, so this call changes nothing; the
        // delete state is first set on the next check change.
        this.updateDeleteItem(this.recyclerView.getCheckedItemCount());
        this.choiceView.setOnSelectAllItemClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int itemCount = MultiChoiceActionModeCallback.this.getTotalCount();
                String pageTitle;
                // When every item is already checked the title text is built with a count of 0;
                // otherwise it is built with the total count. The count passed on is read from the
                // recycler view after the call.
                if (itemCount == MultiChoiceActionModeCallback.this.recyclerView.getCheckedItemCount()) {
                    MultiChoiceActionModeCallback.this.recyclerView.i1();
                    pageTitle = MultiChoiceActionModeCallback.this.context.getResources().getString(StringRes.selected_count_format, 0);
                } else {
                    MultiChoiceActionModeCallback.this.recyclerView.l0();
                    pageTitle = MultiChoiceActionModeCallback.this.context.getResources().getString(StringRes.selected_count_format, itemCount);
                }

                MultiChoiceActionModeCallback.this.updateTitle(MultiChoiceActionModeCallback.this.recyclerView.getCheckedItemCount(), pageTitle, MultiChoiceActionModeCallback.this.allTitle);
            }
        });
        // The choice view replaces the action mode's default title area.
        mode.setCustomView(this.choiceView);
        ((Activity)this.context).getMenuInflater().inflate(MenuRes.multi_choice_menu, menu);
        this.deleteMenuItem = menu.findItem(ViewResourceIds.menu_delete);
        // The host view, when given, is shown only while the mode is active.
        if (this.hostView != null) {
            this.hostView.setVisibility(0);
        }

        // The listener gets false when the mode starts and true when it ends.
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(false);
        }

        return true;
    }

    public void onDestroyActionMode(ActionMode mode) {
        if (this.hostView != null) {
            this.hostView.setVisibility(8);
        }

        // The listener is told whether or not a host view exists.
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(true);
        }

    }

    /**
     * Returning false tells the framework the menu was not changed.
     */
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean enabled);
    }
}
