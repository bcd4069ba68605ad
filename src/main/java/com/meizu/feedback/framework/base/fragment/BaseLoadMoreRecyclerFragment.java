/*
 * Recycler version of the load-more list page. The subclass supplies a BaseLoadMorePresenter, and
 * initRecyclerView wires a LoaderRecyclerView for item clicks, next-page loading with a timeout
 * and a scroll boost. updateUI swaps in each result and tells the view whether more pages remain.
 */
package com.meizu.feedback.framework.base.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.framework.widget.LoaderRecyclerView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import resources.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

import presenter.BaseLoadMorePresenter;

public abstract class BaseLoadMoreRecyclerFragment extends BaseRecyclerFragment {

    /**
     * Also given to setPresenter, so BaseFragment's onDestroy destroys it.
     */
    private BaseLoadMorePresenter presenter;

    protected LoaderRecyclerView recyclerView3;

    public abstract BaseLoadMorePresenter createPresenter();

    @Override
    public BaseLoadMorePresenter initPresenter() {
        FeedbackCommonUtils.logInfo("BaseLoadMoreRecyclerFragment", "initPresenter");
        presenter = createPresenter();
        setPresenter(presenter);
        return presenter;
    }

    @Override
    public void updateUI(List list) {
        FeedbackCommonUtils.logInfo("BaseLoadMoreRecyclerFragment", "updateUI");
        // Even without an adapter, updateEmptyState and onUpdateComplete still run, so subclasses
        // can stop their timeouts.
        if (getAdapter() != null) {
            getAdapter().setData(list);
            resetLoadingStatus();
            // presenter stays null until initPresenter has run, so that must come first.
            recyclerView3.setHasMore(presenter.hasMore());
        }
        updateEmptyState();
        onUpdateComplete();

    }

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.fragment_load_more_recycler;
    }

    @Override
    public void initRecyclerView(View rootView) {
        recyclerView3 = rootView.findViewById(ViewResourceIds.load_more_recycler_view);
        setupLayoutManager(recyclerView3);
        setRecyclerView(recyclerView3);

        // The override a forwards every click to onRecyclerItemClick with the same position and
        // id.
        recyclerView3.setOnItemClickListener(new MzRecyclerView.o_2() {
            @Override
            public void a(RecyclerView parent, View view, int position, long id) {
                FeedbackCommonUtils.logDebug("BaseLoadMoreRecyclerFragment", "onItemClick...");
                onRecyclerItemClick(parent, view, position, id);
            }
        });

        recyclerView3.setLoadNotifyer(new LoaderRecyclerView.LoadNotifyer() {
            @Override
            public void onLoadMore() {
                //加载更多
                FeedbackCommonUtils.logInfo("BaseLoadMoreRecyclerFragment", "loadMore getParams() =" + presenter.getPageParams());
                // The presenter supplies the next page's parameters itself; the pull subclasses
                // override startLoadTimeout to post a delayed load-more timeout.
                presenter.loadData(presenter.getPageParams());
                startLoadTimeout();
            }
        });

        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging requests the scroll boost and idle cancels it; settling after a fling
                // leaves the boost on until the scroll comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_scroll");
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_scroll");
                }
            }
        });
    }
}
