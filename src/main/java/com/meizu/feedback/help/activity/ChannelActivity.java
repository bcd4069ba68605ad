/*
 * Lets the user move channels between two grids: a draggable grid of the user's own channels and a
 * grid of other channels. onCreate wires the adapters, then the presenter fills both grids through
 * showChannels and showOtherChannels. A click adds the item to the opposite adapter with its last
 * cell hidden. After a short wait a bitmap snapshot of the clicked cell slides across a
 * full-window overlay; when it lands, the hidden cell is shown and the source item is removed. The
 * shared animating flag blocks clicks until then, and going back saves, reports and returns the
 * user's list.
 */
package com.meizu.feedback.help.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.ChannelGridAdapter;
import adapter.DragGridAdapter;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.help.widget.subscribe.ChannelDragGridView;
import com.meizu.feedback.help.widget.subscribe.CommonChannelGridView;
import com.meizu.feedback.help.entity.ChannelInfo;
import listener.ChannelEventListener;
import feedback.presenter.ChannelPresenter;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Acts both as the click listener for the grids and as the callback the presenter hands the loaded
 * channel lists to.
 */
@SuppressLint({"NonConstantResourceId"})
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener, ChannelEventListener {
    // Adapter of the user's channels in dragGrid; its items are what gets saved, reported and
    // returned on back.
    DragGridAdapter dragAdapter;
    ChannelGridAdapter channelAdapter;
    private ChannelDragGridView dragGrid;
    private CommonChannelGridView channelGrid;
    // No adapter is set on otherGrid here; it is read only as the drop target for type 1 items
    // clicked in dragGrid.
    private CommonChannelGridView otherGrid;
    ChannelPresenter channelPresenter;
    // True from a click until onAnimationEnd or a failed delayed step; onItemClick ignores clicks
    // while it is set.
    boolean animating = false;

    private void animateItem(View imageView, int[] viewLocation, int[] dropLocation, ChannelInfo channelInfo, GridView gridView) {
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        ViewGroup overlayLayout = createOverlayLayout();
        View addViewWithOffset = addViewWithOffset(overlayLayout, imageView, location);
        // TranslateAnimation takes fromX, toX, fromY, toY, so the x and y values of the two points
        // are interleaved here.
        TranslateAnimation translateAnimation = new TranslateAnimation(viewLocation[0], dropLocation[0], viewLocation[1], dropLocation[1]);
        translateAnimation.setDuration(300L);
        AnimationSet animationSet = new AnimationSet(true);
        // With fill-after off, the translation is not held after the end, but the view is removed
        // at that point anyway.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        addViewWithOffset.startAnimation(animationSet);
        // The listener is attached after startAnimation, which still works because
        // onAnimationStart is delivered on a later frame; animating is already set by the click
        // handler, so a click in between is blocked.
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The floating snapshot is removed at the end, together with the overlay
                // LinearLayout added to the decor view.
                overlayLayout.removeView(addViewWithOffset);
                ((ViewGroup) getWindow().getDecorView()).removeView(overlayLayout);
                // the grid passed in is the one the item was moved out of
                if (gridView instanceof ChannelDragGridView) {
                    // A type 0 item was added to channelAdapter with its last cell hidden, so that
                    // cell is shown now that the snapshot has landed.
                    if (channelInfo.getType() == 0) {
                        channelAdapter.setLastItemVisible(true);
                        channelAdapter.notifyDataSetChanged();
                    } else {
                        channelInfo.getType();
                    }
                    // Drops the item at the position stored by setRemovePosition in the delayed
                    // step.
                    dragAdapter.removeItem();
                } else if (gridView instanceof CommonChannelGridView) {
                    // The item was appended to dragAdapter with its last cell hidden, and that
                    // cell is revealed on landing.
                    dragAdapter.setLastItemVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    if (channelInfo.getType() == 0) {
                        channelAdapter.removeItem();
                    } else {
                        channelInfo.getType();
                    }
                }
                // Only after this can the next click start a move.
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;

            }
        });
    }

    // Moves a clicked user channel out of dragGrid. Null and fixed items do nothing, so a fixed
    // channel can't be moved by a click.
    private void handleDragGridClick(AdapterView adapterView, View view, int i) {
        ChannelInfo channelInfo = dragAdapter.getItem(i);
        if (channelInfo == null) {
            return;
        }
        if (channelInfo.isFixed()) {
            return;
        }
        ImageView addViewWithOffset = createViewSnapshot(view);
        if (addViewWithOffset == null) {
            return;
        }
        // The start point is the window position of the cell's text view, not of the cell's
        // corner.
        View findViewById = (TextView) view.findViewById(ViewResourceIds.itemText);
        int[] iArr = new int[2];
        findViewById.getLocationInWindow(iArr);
        ChannelInfo item = ((DragGridAdapter) adapterView.getAdapter()).getItem(i);
        if (item == null) {
            return;
        }
        // Set before the delay so that a click during the 50 ms wait is ignored.
        animating = true;
        // Only type 0 items are added back into an adapter here. Their new cell stays hidden until
        // the snapshot lands.
        if (item.getType() == 0) {
            channelAdapter.setLastItemVisible(false);
            channelAdapter.addItem(item);
        } else {
            item.getType();
        }
        // give the target grid time to lay out the added item before reading its position
        new Handler().postDelayed(() -> {
            try {
                int[] dropLocation = new int[2];
                // The drop point is the last visible child of the target grid. Type 1 aims at
                // otherGrid, and any other type leaves dropLocation at 0,0.
                if (item.getType() == 0) {
                    channelGrid.getChildAt(channelGrid.getLastVisiblePosition()).getLocationInWindow(dropLocation);
                } else if (item.getType() == 1) {
                    otherGrid.getChildAt(otherGrid.getLastVisiblePosition()).getLocationInWindow(dropLocation);
                }
                animateItem(addViewWithOffset, iArr, dropLocation, item, dragGrid);
                dragAdapter.setRemovePosition(i);
            } catch (Exception e) {
                animating = false;
                e.printStackTrace();
                FeedbackCommonUtils.logInfo("ChannelActivity", e.toString());
            }
        }, 50L);
    }

    // Every channelGrid item is appended to the user's grid whatever its type, and channelGrid is
    // passed as the source so that onAnimationEnd takes the CommonChannelGridView branch.
    private void handleChannelGridClick(AdapterView adapterView, View view, int i, ChannelDragGridView dragGrid, CommonChannelGridView channelGrid, DragGridAdapter dragAdapter, ChannelGridAdapter channelAdapter) {
        ImageView addViewWithOffset = createViewSnapshot(view);
        if (addViewWithOffset == null) {
            return;
        }
        View findViewById = (TextView) view.findViewById(ViewResourceIds.itemText);
        int[] iArr = new int[2];
        findViewById.getLocationInWindow(iArr);
        // Unlike the dragGrid path, there is no null or fixed check, so any cell in channelGrid
        // can be moved.
        ChannelInfo item = (ChannelInfo) ((ChannelGridAdapter) adapterView.getAdapter()).getItem(i);
        animating = true;
        // dragGrid's new last cell stays hidden until onAnimationEnd reveals it, so only the
        // snapshot is seen arriving.
        dragAdapter.setLastItemVisible(false);
        dragAdapter.addItem(item);
        new Handler().postDelayed(()-> {
            try {
                int[] dropLocation = new int[2];
                dragGrid.getChildAt(dragGrid.getLastVisiblePosition()).getLocationInWindow(dropLocation);
                animateItem(addViewWithOffset, iArr, dropLocation, item, channelGrid);
                channelAdapter.setRemovePosition(i);
            } catch (Exception e) {
                animating = false;
                e.printStackTrace();
                FeedbackCommonUtils.logInfo("ChannelActivity", e.toString());
            }

        }, 50L);
    }


    // Places the view using its window coordinates as left and top margins. This works because the
    // overlay LinearLayout fills the decor view. For example, {120, 300} gives leftMargin 120 and
    // topMargin 300; -2 is WRAP_CONTENT.
    private View addViewWithOffset(ViewGroup viewGroup, View view, int[] location) {
        int i = location[0];
        int i2 = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = i;
        layoutParams.topMargin = i2;
        view.setLayoutParams(layoutParams);
        return view;
    }

    // Puts a new full-size LinearLayout (-1 is MATCH_PARENT) on top of the decor view. Each
    // animation creates its own, which onAnimationEnd removes.
    private ViewGroup createOverlayLayout() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        viewGroup.addView(linearLayout);
        return linearLayout;
    }

    // destroyDrawingCache forces a fresh render. The cache is copied into a new bitmap before
    // caching is turned off, because turning it off releases the cached bitmap.
    private ImageView createViewSnapshot(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap createBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(createBitmap);
        return imageView;
    }

    // Both adapters start with a null list and get their contents later through showChannels and
    // showOtherChannels.
    private void initViews() {
        dragGrid = (ChannelDragGridView) findViewById(ViewResourceIds.dragGrid);
        dragAdapter = new DragGridAdapter(this, null);
        dragGrid.setAdapter(dragAdapter);
        channelGrid = (CommonChannelGridView) findViewById(ViewResourceIds.channelGrid);
        channelAdapter = new ChannelGridAdapter(this, null);
        channelGrid.setAdapter(channelAdapter);
        otherGrid = (CommonChannelGridView) findViewById(ViewResourceIds.otherGrid);
        channelGrid.setOnItemClickListener(this);
        otherGrid.setOnItemClickListener(this);
        dragGrid.setOnItemClickListener(this);
    }

    // Puts the user's list under channel_list with result code 0, which Android names
    // RESULT_CANCELED. The cast requires the adapter's list to be Serializable at runtime.
    private void returnChannelResult() {
        Intent intent = new Intent();
        intent.putExtra("channel_list", (Serializable) dragAdapter.getItems());
        setResult(0, intent);
    }


    @Override
    public void showOtherChannels(List list) {
        // A null list leaves the grid unchanged. A list of 20 or more is cut to subList(0, 19),
        // its first 19 items: 25 items show 19, and 19 items also show 19.
        if (list != null) {
            if (list.size() >= 20) {
                channelAdapter.setItems(list.subList(0, 19));
            } else {
                channelAdapter.setItems(list);
            }
        }
    }

    // ChannelDragGridView is given the count of fixed items so it can keep them in place while dragging. A
    // null list is not checked before iteration.
    @Override
    public void showChannels(List list) {
        dragAdapter.setItems(list);
        // Counts fixed items wherever they sit in the list; for example, three fixed items among
        // eight give a count of 3.
        int fixed = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((ChannelInfo) it.next()).isFixed()) {
                fixed++;
            }
        }
        dragGrid.setHeaderUnDragCount(fixed);
    }

    @Override
    public void onBackPressed() {
        this.channelPresenter.saveChannels(this.dragAdapter.getItems());
        this.channelPresenter.reportChannels(this.dragAdapter.getItems());

        // The result must be set before the activity finishes for the caller to receive it.
        returnChannelResult();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // initViews depends on this layout, since it looks up the three grids by id.
        setContentView(StringResourceIds.activityChannel);
        super.showBackNavigation();
        showBackNavigation();

        this.channelPresenter = new ChannelPresenter(this, this);
        setPagePresenter(this.channelPresenter);

        // Adapters must exist before loadChannels, because showChannels and showOtherChannels
        // write into them.
        initViews();

        this.channelPresenter.loadChannels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added, and returning true still lets the menu be shown.
        return true;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Stops a second move from starting before the first one's snapshot lands.
        if (animating){
            return;
        }
        int id = adapterView.getId();
        // Only dragGrid and channelGrid are handled; clicks in otherGrid do nothing.
        if (id == ViewResourceIds.dragGrid) {
            handleDragGridClick(adapterView, view, i);
        } else if (id == ViewResourceIds.channelGrid) {
            handleChannelGridClick(adapterView, view, i, dragGrid, channelGrid, dragAdapter, channelAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same page key is passed in onStop.
        UsageStatsUtils.onPageStart("page_channel_activity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UsageStatsUtils.onPageStop("page_channel_activity");
    }
}
