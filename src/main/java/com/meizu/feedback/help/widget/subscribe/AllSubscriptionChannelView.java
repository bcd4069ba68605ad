/*
 * Shows the added channels and the available ones as two grids in a scroll view and moves a
 * channel between them on tap. A move removes the cell from its adapter, lays a floating copy over
 * it, animates that copy to the slot after the other grid's last cell, and appends a new item to
 * the other adapter only when the animation ends. itemClickLocked blocks taps during such a
 * flight, and the second section slides one row when a move changes the added grid's row count.
 * Outside edit mode, an added-grid tap just moves the selection and reports it to
 * OnEditModeChangeListener.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.help.entity.AbsBlockItem;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionChannelAdapterBean;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionChannelBean;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionGridBlockItem;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import adapter.ChannelGridAdapter;
import feedback.auth.MzAccountAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class AllSubscriptionChannelView extends ScrollView implements AdapterView.OnItemClickListener {
    private AddedChannelGridView addedGridView;
    private ChannelGridAdapter addedAdapter;
    private UnAddedChannelGridView unAddedGridView;
    private ChannelGridAdapter unAddedAdapter;
    private TextView headerTitle;
    private TextView secondCategoryView;
    private TextView editButton;
    /**
     * Overlay cell placed over a tapped cell and animated to its destination; its parent must be a
     * FrameLayout, since showFloatingItem casts its layout params to that type.
     */
    private AllSubscriptionChannelItemView floatingItemView;
    /**
     * Created lazily by getChildClickListener and handed only to the added adapter.
     */
    private SubscribeBase.SubscribeListener childClickListener;
    private OnEditModeChangeListener editModeListener;
    // 动画进行中时忽略新的点击
    private boolean itemClickLocked = false;
    /**
     * Kept from the constructor and cast to BaseActivity on the not-logged-in paths, so this view
     * must be hosted by a BaseActivity for those paths.
     */
    private Context context;


    public AllSubscriptionChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AllSubscriptionChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Forwards only when a listener is set; onItemClick calls it for taps on the added grid
     * outside edit mode.
     */
    private void notifyItemClicked(AbsBlockItem clickItem, int position) {
        if (this.editModeListener != null) {
            this.editModeListener.onItemClicked(clickItem, position);
        }
    }

    /**
     * Target for a cell flying into the added grid: the grid's own origin when it is empty,
     * otherwise the slot after its last child from getItemLocation. It runs before the new item is
     * appended, so it names the slot that item will take.
     */
    private int[] getAddedDestination() {
        int count = this.addedAdapter.getCount();
        if (count == 0) {
            return getViewLocation(this.addedGridView);
        }
        return getItemLocation(this.addedGridView.getChildAt(count - 1), count);
    }

    /**
     * Builds the listener once, with no methods overridden, and returns that same instance on
     * later calls.
     */
    private SubscribeBase.SubscribeListener getChildClickListener() {
        if (this.childClickListener == null) {
            this.childClickListener = new SubscribeBase.SubscribeListener() {

            };
        }
        return this.childClickListener;
    }

    /**
     * Same as getAddedDestination for the available grid, except that an empty grid also shifts x
     * by that grid's left padding so the cell lands where the first column starts.
     */
    private int[] getUnAddedDestination() {
        int count = this.unAddedAdapter.getCount();
        if (count == 0) {
            int[] iArr = getViewLocation(this.unAddedGridView);
            iArr[0] = iArr[0] + getOtherGridViewPaddingLeft();
            return iArr;
        }
        return getItemLocation(this.unAddedGridView.getChildAt(count - 1), count);
    }

    /**
     * Fills a fresh two-element array for view against this scroll view through
     * FeedbackCommonUtils.getRelativeLocation; callers use elements 0 and 1 directly as
     * translationX and translationY.
     */
    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        FeedbackCommonUtils.getRelativeLocation(view, this, location);
        return location;
    }

    /**
     * Given the last cell and the item count, returns the slot after it, assuming four columns.
     * Spacing and padding always come from the available grid, even when the target is the added
     * grid.
     */
    private int[] getItemLocation(View view, int count) {
        int[] final_location = new int[2];
        int[] temp_location = getViewLocation(view);
        // 每行 4 个，满行时落到下一行的开头
        if (count % 4 == 0) {
            // Example: last cell at (20, 100), 60 high, left padding 20, vertical spacing 12,
            // count 8: the result is (20, 172), the start of the next row.
            final_location[0] = getOtherGridViewPaddingLeft();
            final_location[1] = (temp_location[1] + view.getHeight()) + getOtherGridViewVSpace();
        } else {
            // Example: last cell at (20, 100), 150 wide, horizontal spacing 10, count 3: the
            // result is (180, 100), the next column of the same row.
            final_location[0] = (temp_location[0] + view.getWidth()) + getOtherGridViewHSpace();
            final_location[1] = temp_location[1];
        }
        return final_location;
    }

    /**
     * Only hides the overlay; its translation stays where the flight ended until the next
     * showFloatingItem sets it again.
     */
    private void hideFloatingItem() {
        this.floatingItemView.setVisibility(8);
    }

    /**
     * Moves the second section from startY to y over 320 ms after delay, then snaps it back to 0
     * on end or cancel, so the offset is only temporary and the real layout position takes over
     * afterwards.
     */
    private void animateSecondCategory(int startY, int y, long delay) {
        // Applied before the delay so the section already sits at startY while waiting, not at its
        // layout position.
        setSecondCategoryTranslationY(startY);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, y);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AllSubscriptionChannelView.this.setSecondCategoryTranslationY(((Integer) animation.getAnimatedValue()));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AllSubscriptionChannelView.this.setSecondCategoryTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AllSubscriptionChannelView.this.setSecondCategoryTranslationY(0);
            }
        });
        valueAnimator.setDuration(320);
        valueAnimator.setStartDelay(delay);
        valueAnimator.start();
    }

    /**
     * Places the overlay exactly over targetView with the same size and title; targetView must be
     * an AllSubscriptionChannelItemView. setDeleteItem(true) hides the overlay's delete icon.
     */
    private void showFloatingItem(View targetView) {
        this.floatingItemView.setVisibility(0);
        int[] loc = getViewLocation(targetView);
        this.floatingItemView.setTranslationX((float) loc[0]);
        this.floatingItemView.setTranslationY((float) loc[1]);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.floatingItemView.getLayoutParams();
        params.width = targetView.getWidth();
        params.height = targetView.getHeight();
        this.floatingItemView.setLayoutParams(params);
        this.floatingItemView.setTitle(((AllSubscriptionChannelItemView) targetView).getTitle());
        this.floatingItemView.setDeleteItem(true);
    }

    /**
     * Moves the section title and the available grid together so they stay aligned during the
     * slide.
     */
    private void setSecondCategoryTranslationY(int translationY) {
        this.secondCategoryView.setTranslationY((float) translationY);
        this.unAddedGridView.setTranslationY((float) translationY);
    }

    /**
     * Does nothing when initViews found no edit button.
     */
    private void updateEditButtonText(boolean editMode) {
        if (this.editButton != null) {
            this.editButton.setText(editMode ? StringRes.channel_edit_done : StringRes.channel_edit);
        }
    }

    /**
     * Returns the ids of the movable added channels in adapter order; fixed channels and items
     * that are not grid items are skipped, and a null or empty list yields an empty result.
     */
    public List<Long> getItemIdList() {
        List<Long> resultList = new ArrayList();
        List<AbsBlockItem> itemList = this.addedAdapter.getItemList();
        if (itemList == null || itemList.isEmpty()) {
            return resultList;
        }
        for (AbsBlockItem item : itemList) {
            if (item instanceof AllSubscriptionGridBlockItem) {
                AllSubscriptionChannelBean valueBean = (AllSubscriptionChannelBean) ((AllSubscriptionGridBlockItem) item).getValueBean();
                if (valueBean.isMoveAble()) {
                    resultList.add(Long.valueOf(valueBean.getId()));
                }
            }
        }
        return resultList;
    }

    /**
     * This getter and the three after it return 0 until initViews has found the available grid.
     */
    public int getOtherGridViewHSpace() {
        return this.unAddedGridView != null ? this.unAddedGridView.getHorizontalSpacing() : 0;
    }

    public int getOtherGridViewPaddingLeft() {
        return this.unAddedGridView != null ? this.unAddedGridView.getPaddingLeft() : 0;
    }

    public int getOtherGridViewPaddingTop() {
        return this.unAddedGridView != null ? this.unAddedGridView.getPaddingTop() : 0;
    }

    public int getOtherGridViewVSpace() {
        return this.unAddedGridView != null ? this.unAddedGridView.getVerticalSpacing() : 0;
    }

    /**
     * Index of the first selected grid item in the added list, counted over every item including
     * non-grid ones; 0 when nothing is selected or the list is empty.
     */
    public int getSelectedPosition() {
        List<AbsBlockItem> itemList = this.addedAdapter.getItemList();
        if (itemList == null || itemList.isEmpty()) {
            return 0;
        }
        int index = 0;
        for (AbsBlockItem item : itemList) {
            if ((item instanceof AllSubscriptionGridBlockItem) && ((AllSubscriptionGridBlockItem) item).isSelected()) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * Converts one adapter's grid items to ChannelInfo objects, with addedItems picking the added
     * or the available list. A channel that is not movable becomes fixed with type -1, a movable
     * one gets type 0; the long id is cast to int.
     */
    public List getChannelInfos(boolean addedItems) {
        List<ChannelInfo> result = new ArrayList();
        List<AbsBlockItem> itemList;
        if (addedItems) {
            itemList = this.addedAdapter.getItemList();
        } else {
            itemList = this.unAddedAdapter.getItemList();
        }
        if (!util.ListUtils.isEmpty(itemList)) {
            for (AbsBlockItem item : itemList) {
                if (item instanceof AllSubscriptionGridBlockItem) {
                    AllSubscriptionChannelBean ACBean = (AllSubscriptionChannelBean) ((AllSubscriptionGridBlockItem) item).getValueBean();
                    ChannelInfo info = new ChannelInfo();
                    boolean fixType = !ACBean.isMoveAble();
                    int type = fixType ? -1 : 0;
                    info.setFixed(fixType);
                    info.setChannelId((int) ACBean.getId());
                    info.setName(ACBean.getName());
                    info.setType(type);
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Title of the added grid item at position, or null when the adapter is not created, position
     * is past the end, or the item is not a grid item.
     */
    public String getItemTitle(int position) {
        if (this.addedAdapter != null) {
            List<AbsBlockItem> allItems = this.addedAdapter.getItemList();
            if (position < allItems.size()) {
                AbsBlockItem item = (AbsBlockItem) allItems.get(position);
                if (item instanceof AllSubscriptionGridBlockItem) {
                    return ((AllSubscriptionGridBlockItem) item).getTitle();
                }
            }
        }
        return null;
    }

    /**
     * Runs from onFinishInflate, so every id must be present among the inflated children. Both
     * adapters are built with this view and both grids report taps to onItemClick; only the added
     * grid gets the child click listener and long-click support.
     */
    public void initViews() {
        this.addedGridView = (AddedChannelGridView) findViewById(ViewResourceIds.added_channel_grid);
        this.unAddedGridView = (UnAddedChannelGridView) findViewById(ViewResourceIds.unadded_channel_grid);
        this.headerTitle = (TextView) findViewById(ViewResourceIds.channel_header_title);
        this.editButton = (TextView) findViewById(ViewResourceIds.channel_edit_button);
        this.secondCategoryView = (TextView) findViewById(ViewResourceIds.unadded_channel_title);
        this.floatingItemView = (AllSubscriptionChannelItemView) findViewById(ViewResourceIds.channel_floating_item);
        this.addedAdapter = new ChannelGridAdapter(getContext(), this);
        this.unAddedAdapter = new ChannelGridAdapter(getContext(), this);
        this.addedAdapter.setChildClickListener(getChildClickListener());
        // Mode 2 is OVER_SCROLL_NEVER, turning off the edge glow in both grids.
        this.addedGridView.setOverScrollMode(2);
        this.unAddedGridView.setOverScrollMode(2);
        this.addedGridView.setAdapter(this.addedAdapter);
        this.unAddedGridView.setAdapter(this.unAddedAdapter);
        this.addedGridView.setOnItemClickListener(this);
        this.unAddedGridView.setOnItemClickListener(this);
        this.addedGridView.setLongClickable(true);
        // The overlay stays GONE until a flight begins.
        this.floatingItemView.setVisibility(8);
    }

    /**
     * Counts as empty before the adapter exists.
     */
    public boolean isAddedEmpty() {
        return this.addedAdapter == null || this.addedAdapter.getItemList().isEmpty();
    }

    public boolean isEditMode() {
        return this.addedAdapter != null && this.addedAdapter.isEditing();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Routes taps by grid id. Branches that start a flight leave itemClickLocked set until that
     * flight's end listener clears it; the select-only and login paths clear it at once.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long l) {
        if (!this.itemClickLocked) {
            this.itemClickLocked = true;
            if (parent.getId() == ViewResourceIds.added_channel_grid) {
                if (this.addedAdapter.isEditing()) {
                    // Cells below the header un-drag count, the fixed channels counted in setData,
                    // cannot be removed here; the tap is dropped and the lock released.
                    if (position >= this.addedGridView.getHeaderUnDragCount()) {
                        this.addedAdapter.setItemSize(view.getWidth(), view.getHeight());
                        AbsBlockItem item = this.addedAdapter.removeItem(position);
                        if (item instanceof AllSubscriptionGridBlockItem) {
                            AllSubscriptionGridBlockItem deleteItem = (AllSubscriptionGridBlockItem) item;
                            // If the removed channel was the selected one, selection moves to the
                            // new first item so the added grid keeps a selection.
                            if (deleteItem.isSelected() && position != 0) {
                                Object selectItem = this.addedAdapter.getItem(0);
                                if (selectItem instanceof AllSubscriptionGridBlockItem) {
                                    ((AllSubscriptionGridBlockItem) selectItem).setSelected(true);
                                }
                            }
                            touch.ViewFeedback.perform(view);
                            AllSubscriptionChannelAdapterBean clickItem = deleteItem.getData();
                            // A new item is built from the removed data, so the moved channel
                            // starts unselected, non-editing and not default in the available
                            // grid.
                            final AllSubscriptionGridBlockItem newItem = new AllSubscriptionGridBlockItem(new AllSubscriptionChannelAdapterBean(clickItem));
                            newItem.setEditing(false);
                            newItem.setSelected(false);
                            newItem.setDefault(false);
                            showFloatingItem(view);
                            // Computed before the append, so it names the slot after the current
                            // last available cell.
                            int[] targetLoc = getUnAddedDestination();
                            this.unAddedAdapter.setHidePosition(Integer.MAX_VALUE);
                            this.floatingItemView.animate().translationX((float) targetLoc[0]).translationY((float) targetLoc[1]).setDuration(320).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The item joins the available adapter only here, after the
                                    // 320 ms flight, so the grid does not show it before the
                                    // overlay arrives.
                                    AllSubscriptionChannelView.this.unAddedAdapter.appendItem(newItem);
                                    AllSubscriptionChannelView.this.hideFloatingItem();
                                    AllSubscriptionChannelView.this.onDragFinished();
                                    AllSubscriptionChannelView.this.itemClickLocked = false;
                                }
                            }).start();
                            // After removal, a count that is a multiple of four means the added
                            // grid lost a row: the second section is pushed down one row (cell
                            // height plus vertical spacing) and, after the 320 ms flight, slides
                            // back to 0. Example: 5 items, one removed, 4 left, two rows become
                            // one.
                            if (this.addedAdapter.getCount() % 4 == 0) {
                                animateSecondCategory((view.getHeight() + getOtherGridViewVSpace()), 0, 320);
                            }
                            return;
                        }
                        return;
                    }
                    this.itemClickLocked = false;
                    return;
                }
                // Outside edit mode no animation runs, so the lock is released at once.
                this.itemClickLocked = false;
                Object currentItem = this.addedAdapter.getItem(position);
                int oldPosition = getSelectedPosition();
                Object oldSelectItem = this.addedAdapter.getItem(oldPosition);
                if ((oldSelectItem instanceof AllSubscriptionGridBlockItem) && (currentItem instanceof AllSubscriptionGridBlockItem)) {
                    // Selection changes only for a different cell, but the listener below is told
                    // about every such tap, including one on the already selected cell.
                    if (oldPosition != position) {
                        ((AllSubscriptionGridBlockItem) oldSelectItem).setSelected(false);
                        ((AllSubscriptionGridBlockItem) currentItem).setSelected(true);
                    }
                    notifyItemClicked((AbsBlockItem) currentItem, position);
                }
            } else if (parent.getId() == ViewResourceIds.unadded_channel_grid) {
                // Adding a channel needs a logged-in account; otherwise the lock is released and
                // initAccount(false) is called on the hosting BaseActivity.
                if (MzAccountAuthHelper.isLoggedIn(context.getApplicationContext())) {
                    this.unAddedAdapter.setItemSize(view.getWidth(), view.getHeight());
                    final AbsBlockItem item = this.unAddedAdapter.removeItem(position);
                    if (item instanceof AllSubscriptionGridBlockItem) {
                        touch.ViewFeedback.perform(view);
                        AllSubscriptionChannelAdapterBean clickItem = ((AllSubscriptionGridBlockItem) item).getData();
                        final AllSubscriptionGridBlockItem newItem = new AllSubscriptionGridBlockItem(new AllSubscriptionChannelAdapterBean(clickItem));
                        // The new cell follows the added grid's current edit state and is marked
                        // default, unlike a channel moved the other way.
                        newItem.setEditing(this.addedAdapter.isEditing());
                        newItem.setSelected(false);
                        newItem.setDefault(true);
                        showFloatingItem(view);
                        int[] targetLoc = getAddedDestination();
                        this.addedAdapter.setHidePosition(Integer.MAX_VALUE);
                        this.floatingItemView.animate().translationX((float) targetLoc[0]).translationY((float) targetLoc[1]).setDuration(320).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                AllSubscriptionChannelView.this.addedAdapter.addItem(newItem, true);
                                AllSubscriptionChannelView.this.hideFloatingItem();
                                AllSubscriptionChannelView.this.onDragFinished();
                                AllSubscriptionChannelView.this.itemClickLocked = false;
                            }
                        }).start();
                        // The child count is read before the append, so a multiple of four means
                        // the new cell opens a row: the second section slides down one row at
                        // once, over the same 320 ms as the flight, and snaps back to 0 when done.
                        if (this.addedGridView.getChildCount() % 4 == 0) {
                            animateSecondCategory(0, view.getHeight() + getOtherGridViewVSpace(), 0);
                        }
                        // Reports the tap as a usage event carrying the channel id.
                        UsageStatsUtils.onEventWithValue("click_help_channel_item", "channel", "channel_id", String.valueOf(clickItem.getValue().getId()));
                        return;
                    }
                    return;
                }
                this.itemClickLocked = false;
                ((BaseActivity) this.context).initAccount(false);
            }
        }
    }

    /**
     * Called at the end of both flights; the body is empty here.
     */
    public void onDragFinished(){}

    /**
     * Loads both lists into their adapters and rewires the edit button. Non-movable grid items in
     * the added list are counted and passed as the header un-drag count, which onItemClick treats
     * as a prefix of positions that cannot be removed, so fixed channels must come first in
     * addedList.
     */
    public void setData(List addedList, List unAddedList) {
        boolean hasSelectedItem = false;
        int selectableCount = 0;
        for (AbsBlockItem item : (List<AbsBlockItem>) addedList) {
            if (item instanceof AllSubscriptionGridBlockItem) {
                AllSubscriptionGridBlockItem gridItem = (AllSubscriptionGridBlockItem) item;
                if (gridItem.isSelected()) {
                    hasSelectedItem = true;
                }
                if (!gridItem.isMoveable()) {
                    selectableCount++;
                }
            }
        }
        // Each call resets the button to the non-editing label and replaces its click listener.
        this.editButton.setText(StringRes.channel_edit);
        this.editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling needs a login; the listener flips the adapter's current edit state and
                // applies it to the adapter as well.
                if (MzAccountAuthHelper.isLoggedIn(context.getApplicationContext())) {
                    AllSubscriptionChannelView.this.setEditMode(!AllSubscriptionChannelView.this.isEditMode(), true);
                } else {
                    ((BaseActivity) context).initAccount(false);
                }
            }
        });
        this.addedGridView.setHeaderUnDragCount(selectableCount);
        // When no item arrives selected, the first item is selected if it is a grid item; this
        // changes the caller's item before the adapter sees the list.
        if (!hasSelectedItem && addedList.size() > 0) {
            AbsBlockItem item = (AbsBlockItem) addedList.get(0);
            if (item instanceof AllSubscriptionGridBlockItem) {
                ((AllSubscriptionGridBlockItem) item).setSelected(true);
            }
        }
        this.addedAdapter.setHidePosition(Integer.MAX_VALUE);
        this.unAddedAdapter.setHidePosition(Integer.MAX_VALUE);
        this.addedAdapter.setData(addedList);
        this.unAddedAdapter.setData(unAddedList);
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public void showHeaderViews() {
        if (this.headerTitle != null) {
            this.headerTitle.setVisibility(0);
        }
        if (this.secondCategoryView != null) {
            this.secondCategoryView.setVisibility(0);
        }
    }

    /**
     * Updates the button text and the listener before the adapter; with changeAdapter false only
     * the text and the listener change, and the adapter keeps its edit state.
     */
    public void setEditMode(boolean isEditMode, boolean changeAdapter) {
        updateEditButtonText(isEditMode);
        if (this.editModeListener != null) {
            this.editModeListener.onEditModeChanged(isEditMode);
        }
        if (changeAdapter && this.addedAdapter != null) {
            this.addedAdapter.setEditing(isEditMode);
        }
    }

    /**
     * Receives taps on added channels outside edit mode and each edit-mode change made through
     * setEditMode.
     */
    public interface OnEditModeChangeListener {
        void onItemClicked(AbsBlockItem item, int position);

        void onEditModeChanged(boolean editMode);
    }
}
