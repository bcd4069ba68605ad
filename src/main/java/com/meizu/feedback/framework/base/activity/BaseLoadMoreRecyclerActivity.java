/*
 * Recycler counterpart of the load-more list screen, built on a LoaderRecyclerView.
 * initRecyclerView registers the view with the superclass and applies the common setup. It then
 * adds click forwarding, a load-more callback that fetches the presenter's next page, a scroll
 * performance boost and an action bar background that changes when the list leaves its top. The
 * presenter from createPresenter is kept here, and both the load-more callback and updateUI read
 * page parameters and the loaded count from it.
 */
package com.meizu.feedback.framework.base.activity;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableRes;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.widget.LoaderRecyclerView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.MzRecyclerView;

import presenter.BaseLoadMorePresenter;

import java.util.List;

public abstract class BaseLoadMoreRecyclerActivity extends BaseRecyclerActivity {
    /**
     * Also passed to setRecyclerView, so both classes refer to the same view. getRecyclerView
     * returns it with its narrower type.
     */
    private LoaderRecyclerView recyclerView;
    /**
     * Set only by createPresenter. It must be non-null before load-more fires or before updateUI
     * runs with an adapter.
     */
    private BaseLoadMorePresenter presenter;

    public abstract BaseLoadMorePresenter createLoadMorePresenter();

    @Override
    public BaseLoadMorePresenter createPresenter() {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "initPresenter");
        BaseLoadMorePresenter loadMorePresenter = createLoadMorePresenter();
        this.presenter = loadMorePresenter;
        setPagePresenter(loadMorePresenter);
        return this.presenter;
    }

    @Override
    public int getLayoutResId() {
        return LayoutResourceIds.activity_load_more_recycler;
    }

    @Override
    public void updateUI(List baseInfo) {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "updateUI baseInfo=" + baseInfo);
        if (getAdapter() != null) {
            // The passed list is handed to setData as a whole.
            getAdapter().setData(baseInfo);
            resetLoadingStatus();
            initPermission();
            // After each update the recycler gets the presenter's loaded count.
            this.recyclerView.setLoadedCount(this.presenter.getLoadedCount());
        }
        // These run even when there is no adapter.
        updateEmptyViewVisibility();
        onDataLoaded();
    }

    @Override
    public void initRecyclerView() {
        LoaderRecyclerView loaderRecyclerView = findViewById(ViewResourceIds.loader_recycler_view);
        this.recyclerView = loaderRecyclerView;
        setRecyclerView(loaderRecyclerView);
        // Applies the superclass's common recycler setup before the listeners below are added.
        setupRecyclerView(this.recyclerView);
        this.recyclerView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View childView, int position,
                    long id) {
                FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "onItemClick");
                BaseLoadMoreRecyclerActivity.this.onItemClick(recyclerView, childView, position, id);
            }
        });
        this.recyclerView.setLoadNotifyer(new LoaderRecyclerView.LoadNotifyer() {
            @Override
            public void onLoadMore() {
                FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity",
                        "loadMore mPage =" + BaseLoadMoreRecyclerActivity.this.presenter.getPage2());
                // Each load-more request passes the presenter's current page parameters.
                BaseLoadMoreRecyclerActivity.this.presenter.loadData(BaseLoadMoreRecyclerActivity.this.presenter.getPageParams());
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is idle and 1 is dragging. The settling state leaves the boost as it is.
                if (newState == 0) {
                    PerfSdkUtil.getInstance()
                            .cancelBoostAffinity(
                                    "com_meizu_feedback_scene_scroll");
                } else if (newState == 1) {
                    PerfSdkUtil.getInstance()
                            .requestBoostAffinity(
                                    "com_meizu_feedback_scene_scroll");
                }
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Ensures the resource background is loaded only once each time the list moves away
            // from the top.
            boolean backgroundApplied;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when the list cannot move further up,
                // meaning it sits at its top.
                boolean isAtTop = !BaseLoadMoreRecyclerActivity.this.recyclerView.canScrollVertically(-1);
                ActionBar actionBar = BaseLoadMoreRecyclerActivity.this.getSupportActionBar();
                if (actionBar != null) {
                    if (isAtTop) {
                        // At the top the action bar receives null and the flag is cleared, so the
                        // next move away reapplies the resource drawable.
                        actionBar.A(null);
                        this.backgroundApplied = false;
                    } else if (!this.backgroundApplied) {
                        this.backgroundApplied = true;
                        actionBar.A(ResourcesCompat.getDrawable(
                                BaseLoadMoreRecyclerActivity.this.getResources(),
                                (DrawableRes.action_bar_background),
                                null));
                    }
                }
            }
        });
    }

    @Override
    public LoaderRecyclerView getRecyclerView() {
        return this.recyclerView;
    }
}
