/*
 * Pages a RecyclerView through a scroll listener that runs checkLoadMore on each scroll. When the
 * last visible position reaches the adapter's last item while hasMore is set and nothing is
 * loading, it marks loading. It then posts a step that shows the loading footer and calls the
 * LoadNotifyer. setHasMore or setLoadedCount ends the load. The footer row is on the adapter only
 * while shown: each state change removes it and adds it back for LOADING or NOMOR. footerShown
 * records this for getCount.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;

import flyme.support.v7.widget.MzRecyclerView;

import recycler.BaseRecyclerAdapter;

/**
 * The RecyclerView form of LoaderListView: asks for the next page when its last row comes into
 * view, while the last page brought items. The footer row goes on a BaseRecyclerAdapter.
 */
public class LoaderRecyclerView extends MzRecyclerView {

    public enum FootviewState {
        HIDE, LOADING, NOMOR
    }

    public interface LoadNotifyer {
        void onLoadMore();
    }

    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private LoadNotifyer loadNotifyer;
    private boolean hasMore;
    private boolean loading;
    private boolean footerShown;

    public LoaderRecyclerView(Context context) {
        this(context, null);
    }

    public LoaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context);
        footerText = new TextView(context);
        footer.addView(footerProgress);
        footer.addView(footerText);
        // No adapter is set yet, so this only sets the spinner and text; the row is not added and
        // footerShown stays false.
        setFootviewState(FootviewState.HIDE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setLoadNotifyer(LoadNotifyer notifyer) {
        loadNotifyer = notifyer;
    }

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
        if (state != FootviewState.LOADING) {
            loading = false;
        }
        footerProgress.setVisibility(state == FootviewState.LOADING ? VISIBLE : GONE);
        footerText.setText(state == FootviewState.NOMOR ? R.string.list_no_more : R.string.loading_status_loading);
        // With any other adapter, or none, no footer row is added and footerShown keeps its last
        // value.
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) getAdapter();
            adapter.removeFooterView(footer);
            footerShown = state != FootviewState.HIDE;
            // HIDE leaves the row removed, so the list has one row fewer.
            if (footerShown) {
                adapter.addFooterView(footer);
            }
        }
    }

    private void checkLoadMore() {
        // Only a LinearLayoutManager, or a subclass of it, reports the last visible position; with
        // any other manager the list never asks for a page.
        if (!hasMore || loading || loadNotifyer == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        // Example: with 10 items, last visible position 9 gives 9 >= 9, so a page is asked for. An
        // empty or missing adapter gives a count of 0 and never asks.
        if (count > 0 && last >= count - 1) {
            // Set now rather than in the posted step, so scroll events that arrive before the step
            // runs do not post again.
            loading = true;
            // Posted: the adapter may not change while the list lays itself out.
            post(new Runnable() {
                @Override
                public void run() {
                    setFootviewState(FootviewState.LOADING);
                    loadNotifyer.onLoadMore();
                }
            });
        }
    }

    /**
     * The rows of the list, without this list's own footer.
     */
    @Override
    public int getCount() {
        return super.getCount() - (footerShown ? 1 : 0);
    }
}
