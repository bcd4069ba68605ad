/*
 * Drives an expandable channel-subscription panel. It reads selected and other channels from the
 * presenter, turns them into grid block items split into a default group and an other group, and
 * hands both groups to the channel view. The expanded and editMode flags hold the panel state, and
 * saveChannels acts as the toggle between expanding and collapsing. The Animator callbacks switch
 * header and content visibility and report expand state and page changes to the PopupListener.
 * Edit mode lives both here and in the channel view: refreshEditMode pushes the local flag to the
 * view, and the view reports its own changes back through onEditModeChanged.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.animation.Animator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.resources2.ViewResourceIds;

import com.meizu.feedback.help.activity.HelpListPageActivity;
import com.meizu.feedback.help.entity.AbsBlockItem;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionChannelAdapterBean;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionChannelBean;
import com.meizu.feedback.help.entity.subscribe.AllSubscriptionGridBlockItem;
import com.meizu.feedback.help.helper.ScaleAnimationHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.presenter.HelpListPagePresenter;

import util.ListUtils;

import channellistener.ChannelEventListener;

import java.util.ArrayList;
import java.util.List;

public class SubscribeChannelPopup implements Animator.AnimatorListener, AllSubscriptionChannelView.OnEditModeChangeListener, ChannelEventListener {
    private Activity activity;
    private HelpListPagePresenter dataSource;
    private boolean editMode;
    private boolean expanded;
    private PopupListener listener;
    private List pendingChannels;
    /**
     * Index into the selected-channel list; loadChannels marks the channel at this index as
     * selected, and resetSelection copies it from the view.
     */
    private int selectedPosition;
    private AllSubscriptionChannelView channelView;
    private View contentView;
    private View headerView;
    private boolean dataLoaded = false;
    /**
     * Set by onAnimationCancel and cleared at the next onAnimationStart; while set, onAnimationEnd
     * does nothing, because an Animator also calls onAnimationEnd after a cancel.
     */
    private boolean animationCancelled = false;
    /**
     * Expand state for which a page change was last reported; it starts false to match the initial
     * collapsed state.
     */
    private boolean lastExpanded = false;

    public interface PopupListener {
        /**
         * Called at every animation start with the current expanded flag as its argument.
         */
        void onAnimationStateChanged(boolean isAnimating);

        void onExpandStateChanged(boolean expanded);

        void onItemSelectionChanged(int selectedIndex, boolean isChannelItem);

        void onPageChanged(String channelId, String pageTitle);
    }

    /**
     * rootView must contain the channel view, or the listener registration below throws a
     * NullPointerException; registering lets edits made inside the view update editMode.
     */
    public SubscribeChannelPopup(Activity activity, HelpListPagePresenter dataSource, View rootView) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.headerView = rootView.findViewById(ViewResourceIds.channel_header);
        this.channelView = (AllSubscriptionChannelView) rootView.findViewById(ViewResourceIds.all_subscription_channel_view);
        this.channelView.setOnEditModeChangeListener(this);
    }

    /**
     * Only default (selected) channels take the view's current edit state. Other channels are
     * never shown as editing, even while the view is in edit mode.
     */
    private AllSubscriptionChannelAdapterBean toAdapterBean(AllSubscriptionChannelBean channelBean) {
        AllSubscriptionChannelAdapterBean adapterBean = new AllSubscriptionChannelAdapterBean();
        adapterBean.setSelected(channelBean.isSelected());
        adapterBean.setValue(channelBean);
        if (this.channelView != null && channelBean.isDefaulted()) {
            adapterBean.setEditing(this.channelView.isEditMode());
        } else {
            adapterBean.setEditing(false);
        }
        return adapterBean;
    }

    /**
     * Resets edit mode, rebuilds the grid from the presenter's current lists, scrolls the view
     * back if it is scrolled, and marks the scale helper as animating.
     */
    private void expand() {
        this.expanded = true;
        this.editMode = false;
        loadChannels();
        if (this.channelView != null && this.channelView.getScrollY() > 0) {
            this.channelView.fullScroll(33);
        }
        ScaleAnimationHelper.getInstance().setAnimating(true);
    }

    /**
     * Does nothing for a null list or a missing view. An empty list still clears the grid through
     * setData with two empty groups, but the header views are only shown when at least one channel
     * exists; input order is kept within each group.
     */
    private void bindChannelList(List channelBeans) {
        if (channelBeans != null && this.channelView != null) {
            if (channelBeans.size() > 0) {
                this.channelView.showHeaderViews();
            }
            List defaultBlocks = new ArrayList();
            List otherBlocks = new ArrayList();
            for (AllSubscriptionChannelBean bean : (List<AllSubscriptionChannelBean>)channelBeans) {
                AllSubscriptionChannelAdapterBean adapterBean = toAdapterBean(bean);
                if (bean.isDefaulted()) {
                    defaultBlocks.add(new AllSubscriptionGridBlockItem(adapterBean));
                } else {
                    otherBlocks.add(new AllSubscriptionGridBlockItem(adapterBean));
                }
            }
            this.channelView.setData(defaultBlocks, otherBlocks);
            this.dataLoaded = true;
        }
    }

    @Override
    public void onChannelsLoaded(List newChannels) {
    }

    @Override
    public void onItemClicked(AbsBlockItem item, int position) {
        // Only grid block items are forwarded, always as channel items at the given position.
        if ((item instanceof AllSubscriptionGridBlockItem) && this.listener != null) {
            this.listener.onItemSelectionChanged(position, true);
        }
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public void resetSelection() {
        // Copying the view's selection first means the next loadChannels marks the same channel;
        // the report uses false for isChannelItem.
        setSelectedPosition(this.channelView.getSelectedPosition());
        notifyItemSelected(this.channelView.getSelectedPosition(), false);
    }

    public void toggleEditMode() {
        FeedbackCommonUtils.logInfo("SubScribeChannelPopup", "changeEditMode");
        this.editMode = this.editMode ? false : true;
        // Unlike expand, toggling turns the scale helper's animating flag off before the view is
        // redrawn in the new mode.
        ScaleAnimationHelper.getInstance().setAnimating(false);
        refreshEditMode();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public List getUserChannels() {
        return this.channelView.getChannelInfos(false);
    }

    public List getDefaultChannels() {
        return this.channelView.getChannelInfos(true);
    }

    public void collapse() {
        // Collapsing always leaves edit mode and pushes that state to the view.
        this.expanded = false;
        this.editMode = false;
        refreshEditMode();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChannelsChanged(List newChannels) {
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void refreshEditMode() {
        FeedbackCommonUtils.logInfo("SubScribeChannelPopup", "setEditMode isEdit() =" + isEditMode());
        if (this.channelView != null) {
            this.channelView.setEditMode(isEditMode(), true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.animationCancelled = true;
    }

    /**
     * After expanding, the content view is hidden behind the panel; after collapsing, the header
     * is hidden and the content shown again.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.animationCancelled) {
            if (isExpanded()) {
                if (this.contentView != null) {
                    this.contentView.setVisibility(View.INVISIBLE);
                }
            } else {
                setHeaderVisibility(View.INVISIBLE);
                if (this.contentView != null) {
                    this.contentView.setVisibility(View.VISIBLE);
                }
            }

            if (this.listener != null) {
                this.listener.onExpandStateChanged(isExpanded());
            }

            // Reports a page change only when the state flipped since the last report. Starting
            // from lastExpanded false, an expand gives false == !true, so it reports actualPage to
            // "page_my_subscription" and stores true; a second expand end then reports nothing.
            if (this.lastExpanded == (!isExpanded())) {
                if (this.listener != null) {
                    String actualPage = "page_home";
                    // Falls back to "page_home" when the view reports no added items; an empty
                    // title skips the report but still updates lastExpanded.
                    if (this.channelView != null && !this.channelView.isAddedEmpty()) {
                        actualPage = this.channelView.getItemTitle(this.channelView.getSelectedPosition());
                    }
                    if (!TextUtils.isEmpty(actualPage)) {
                        String fromPage = !isExpanded() ? "page_my_subscription" : actualPage;
                        String toPage = isExpanded() ? "page_my_subscription" : actualPage;
                        this.listener.onPageChanged(fromPage, toPage);
                    }
                }
                this.lastExpanded = isExpanded();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // On expand, the header is shown and the grid reloaded before the animation runs. The
        // content view is made visible in both directions so it is on screen while the animation
        // plays.
        if (isExpanded()) {
            setHeaderVisibility(View.VISIBLE);
            loadChannels();
            if (this.channelView != null && this.channelView.getScrollY() > 0) {
                this.channelView.fullScroll(33);
            }
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
        if (this.listener != null) {
            this.listener.onAnimationStateChanged(isExpanded());
        }
        // Clearing the flag here lets this run's onAnimationEnd do its work unless this run is
        // itself cancelled.
        this.animationCancelled = false;
    }

    public void setHeaderVisibility(int visibility) {
        this.headerView.setVisibility(visibility);
    }

    public void loadChannels() {
        // The presenter lists are read even when the channel view is missing, but beans are only
        // built when it exists.
        List selectedChannels = this.dataSource.getSelectedChannels();
        List otherChannels = this.dataSource.getOtherChannels();
        if (this.channelView != null) {
            List channelBeans = new ArrayList();
            if (!ListUtils.isEmpty(selectedChannels)) {
                int index = 0;
                for (ChannelInfo channelInfo : (List<ChannelInfo>)selectedChannels) {
                    boolean isMovable = true;
                    // Fixed channels become unmovable defaults, while every other-channel bean
                    // stays movable and unselected. For example, with selectedPosition 1 and
                    // selected channels [A fixed, B, C], A cannot move and B is selected; a
                    // position outside the list selects nothing.
                    if (channelInfo.isFixed()) {
                        isMovable = false;
                    }
                    AllSubscriptionChannelBean channelBean = new AllSubscriptionChannelBean();
                    channelBean.setId(channelInfo.getChannelId());
                    channelBean.setName(channelInfo.getName());
                    channelBean.setDefaulted(true);
                    channelBean.setMoveAble(isMovable);
                    channelBeans.add(channelBean);
                    if (index == this.selectedPosition) {
                        channelBean.setSelected(true);
                    }
                    index++;
                }
            }
            if (!ListUtils.isEmpty(otherChannels)) {
                for (ChannelInfo channelInfo : (List<ChannelInfo>)otherChannels) {
                    AllSubscriptionChannelBean channelBean = new AllSubscriptionChannelBean();
                    channelBean.setId(channelInfo.getChannelId());
                    channelBean.setName(channelInfo.getName());
                    channelBean.setDefaulted(false);
                    channelBean.setMoveAble(true);
                    channelBeans.add(channelBean);
                }
            }
            bindChannelList(channelBeans);
        }
    }

    /**
     * Expands when collapsed and collapses when expanded, also setting the static
     * HelpListPageActivity.sLoaded to false on expand and to true on collapse.
     */
    public void saveChannels(List channels) {
        if (isExpanded()) {
            resetSelection();
            collapse();
            HelpListPageActivity.sLoaded = true;
        } else {
            this.pendingChannels = channels;
            HelpListPageActivity.sLoaded = false;
            expand();
        }
    }

    public void notifyItemSelected(int position, boolean isChannelItem) {
        if (this.listener != null) {
            this.listener.onItemSelectionChanged(position, isChannelItem);
        }
    }

    /**
     * The edited channels were applied: the panel leaves edit mode.
     */
    public void onEditFinished() {
        this.editMode = false;
        refreshEditMode();
    }
}
