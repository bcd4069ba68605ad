/*
 * Pages a ListView by acting as its own scroll listener. Each scroll event goes to up to two
 * outside listeners first. When the last row is in view while hasMore is set and no load is
 * pending, it marks loading, shows the loading footer and calls the LoadNotifyer. The caller
 * answers with setHasMore or setLoadedCount once the page arrives, which ends the load and shows
 * no footer or the no-more footer. hasMore starts false, so nothing is asked for until one of
 * those has been called with a true or a positive count.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meizu.feedback.R;

/**
 * A ListView that asks for the next page when it is scrolled to its last row, while the last page
 * brought items. Its footer shows loading, or that there is no more.
 */
public class LoaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * HIDE makes the footer row gone; LOADING shows the spinner and the loading text; NOMOR shows
     * the no-more text without the spinner.
     */
    public enum FootviewState {
        HIDE, LOADING, NOMOR
    }

    public interface LoadNotifyer {
        void onLoadMore();
    }

    public interface OnScrollStateChangedListener {
        /**
         * This list always passes 0 as the first argument.
         */
        void onScrollStateChanged(int unused, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final View footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private LoadNotifyer loadNotifyer;
    private OnScrollStateChangedListener scrollListener;
    private OnScrollListener extraScrollListener;
    private boolean hasMore;
    private boolean loading;

    public LoaderListView(Context context) {
        this(context, null);
    }

    public LoaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        row.addView(footerProgress);
        row.addView(footerText);
        footer = row;
        // Added as not selectable, so tapping the footer does not select a row.
        addFooterView(footer, null, false);
        setFootviewState(FootviewState.HIDE);
        // Calls super directly because this class's own setOnScrollListener only stores a
        // listener, so the paging listener is never replaced.
        super.setOnScrollListener(this);
    }

    public void setLoadNotifyer(LoadNotifyer notifyer) {
        loadNotifyer = notifyer;
    }

    /**
     * Heard beside the list's own paging listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        extraScrollListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        scrollListener = listener;
    }

    /**
     * A page has arrived: another one may follow while this one brought items.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        setFootviewState(hasMore ? FootviewState.HIDE : FootviewState.NOMOR);
    }

    /**
     * The count of items the last page brought.
     */
    public void setLoadedCount(int count) {
        setHasMore(count > 0);
    }

    public void setFootviewState(FootviewState state) {
        // Any state but LOADING ends a pending load, so a later scroll to the end may ask again.
        if (state != FootviewState.LOADING) {
            loading = false;
        }
        footer.setVisibility(state == FootviewState.HIDE ? GONE : VISIBLE);
        footerProgress.setVisibility(state == FootviewState.LOADING ? VISIBLE : GONE);
        footerText.setText(state == FootviewState.NOMOR ? R.string.list_no_more : R.string.loading_status_loading);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(0, scrollState);
        }
        if (extraScrollListener != null) {
            extraScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (extraScrollListener != null) {
            extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // totalItemCount counts the footer row too. Example: 21 items with items 13 to 20 visible
        // gives 13 + 8 = 21 >= 21, which is the end. A count of 0 never triggers.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && hasMore && !loading && loadNotifyer != null) {
            // Set before calling out, so further scroll events while the page is loading do not
            // ask twice.
            loading = true;
            setFootviewState(FootviewState.LOADING);
            loadNotifyer.onLoadMore();
        }
    }
}
