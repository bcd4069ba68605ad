/*
 * List page that loads data in pages through a BaseLoadMorePresenter built by the subclass in
 * createPresenter. initViews wires the LoaderListView: clicks and long clicks go to the fragment's
 * handlers, and reaching the end asks the presenter for the next page and starts a load timeout.
 * Scrolling switches the action bar drawable and a scroll boost. Each result arrives in updateUI,
 * which replaces the adapter items, clears the loading status and tells the list whether more
 * pages remain.
 */
package com.meizu.feedback.framework.base.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;

import com.meizu.feedback.framework.widget.LoaderListView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import fragment.BaseListFragment;

import app.resources2.DrawableRes;
import resources.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.List;

import presenter.BaseLoadMorePresenter;

public abstract class BaseLoadMoreListFragment extends BaseListFragment {

    /**
     * The same instance goes to setPresenter, so BaseFragment's onDestroy destroys it.
     */
    private BaseLoadMorePresenter presenter;

    protected LoaderListView listView;

    public abstract BaseLoadMorePresenter createPresenter();

    @Override
    public BaseLoadMorePresenter initPresenter() {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListFragment", "initPresenter");
        // Each call builds a new presenter that replaces the one kept here and the one in
        // BaseFragment.
        presenter = createPresenter();
        setPresenter(presenter);
        return presenter;
    }

    /**
     * Subclasses return true to skip the action bar handling for a scroll event; the default never
     * intercepts.
     */
    protected boolean shouldInterceptScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return false;
    }

    @Override
    public void updateUI(List objectList) {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListFragment", "updateUI");
        // Without an adapter the items and footer are left alone, but updateEmptyState and
        // onFinishUpdateListUI still run; the pull subclass uses that hook to cancel its timeouts.
        if (getListAdapter() != null) {
            getListAdapter().replaceItems(objectList);
            resetLoadingStatus();
            // presenter is set only by initPresenter, so that must have run before the first
            // update.
            listView.setHasMore(presenter.hasMore());
        }
        updateEmptyState();
        onFinishUpdateListUI();
    }


    @Override
    public int getLayoutId() {
        return LayoutResourceIds.fragment_load_more_list;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void initViews(View rootView) {
        listView = rootView.findViewById(ViewResourceIds.load_more_list_view);
        setListView(listView);
        setupListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackCommonUtils.logDebug("BaseLoadMoreListFragment", "onItemClick...");
                BaseLoadMoreListFragment.this.onItemClick(parent, view, position, id);
            }
        });
        // Each page request is paired with startLoadTimeout, so a page that never arrives is still
        // handled after the delay.
        listView.setLoadNotifyer(new LoaderListView.LoadNotifyer() {
            @Override
            public void onLoadMore() {
                //加载更多
                FeedbackCommonUtils.logInfo("BaseLoadMoreListFragment", "loadMore getParams() =" + presenter.getPageParams());
                presenter.loadData(presenter.getPageParams());
                startLoadTimeout();
            }
        });

        listView.setOnScrollStateChangedListener(new LoaderListView.OnScrollStateChangedListener() {
            // Records that the scrolled drawable is already applied, so it is set once per scroll
            // away from the top and not on every scroll event.
            boolean hasBackground;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (shouldInterceptScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
                    return;
                }

                boolean enable = false;
                // The list counts as at the top only when item 0 is first and its view starts
                // exactly at the top edge; with the first row scrolled up 10 pixels, getTop() is
                // -10 and enable stays false.
                if (firstVisibleItem == 0) {
                    View v = listView.getChildAt(0);
                    enable = (v != null && v.getTop() == 0);
                }

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    // At the top, a new white ColorDrawable is passed to A on every scroll event;
                    // away from the top, action_bar_background is passed once until the list
                    // returns to the top.
                    if (enable) {
                        actionBar.A(new ColorDrawable(Color.WHITE));
                        hasBackground = false;
                    } else {
                        if (!hasBackground) {
                            hasBackground = true;
                            actionBar.A(ResourcesCompat.getDrawable(getResources(), DrawableRes.action_bar_background, null));
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(int i, int scrollState) {
                FeedbackCommonUtils.logInfo("BaseLoadMoreListFragment", "onScrollStateChanged: scrollState=" + scrollState);
                // State 1 requests the scroll boost and state 0 cancels it; any other state leaves
                // it as it is.
                if (scrollState == 1) {
                    PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_scroll");
                } else if (scrollState == 0) {
                    PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_scroll");
                }
            }

        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemLongClick(parent, view, position, id);
                return true;
            }
        });
    }
}
