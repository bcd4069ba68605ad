/*
 * Adds paging to a list screen built on a LoaderListView. initListView wires item clicks, long
 * presses and a load-more callback that asks the presenter for its next page. It also ties a
 * performance boost to scrolling and switches the action bar background when the list leaves its
 * top. createPresenter keeps its own reference to the load-more presenter. Both the load-more
 * callback and updateUI read page parameters and the loaded count from that presenter.
 */
package com.meizu.feedback.framework.base.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;

import app.resources2.DrawableRes;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.widget.LoaderListView;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import flyme.support.v7.app.ActionBar;

import presenter.BaseLoadMorePresenter;

import java.util.List;

public abstract class BaseLoadMoreListActivity extends BaseListActivity {
    /**
     * The same view handed to setListView, kept here with its LoaderListView type for the
     * load-more calls.
     */
    private LoaderListView listView;
    /**
     * Set only in createPresenter. The load-more callback and updateUI dereference it, so
     * createPresenter must run before either one fires.
     */
    private BaseLoadMorePresenter presenter;

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.activity_load_more_list;
    }

    @Override
    public ListView getListView() {
        return this.listView;
    }

    @Override
    public void initListView() {
        LoaderListView loaderListView = findViewById(ViewResourceIds.loader_list_view);
        this.listView = loaderListView;
        setListView(loaderListView);
        // Called after setListView, so it runs with the list view already registered.
        initListViewProxy();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "onItemClick");
                BaseLoadMoreListActivity.this.handleItemClick(parent, view, position, id);
            }
        });
        this.listView.setLoadNotifyer(new LoaderListView.LoadNotifyer() {
            @Override
            public void onLoadMore() {
                FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity",
                        "loadMore mPage =" + BaseLoadMoreListActivity.this.presenter.getPage2());
                // Each load-more request passes the presenter's current page parameters.
                BaseLoadMoreListActivity.this.presenter.loadData(
                        BaseLoadMoreListActivity.this.presenter.getPageParams());
            }
        });
        this.listView.setOnScrollStateChangedListener(
                new LoaderListView.OnScrollStateChangedListener() {
                    // Records that the resource background is already set, so it is loaded only
                    // once each time the list moves away from the top.
                    boolean backgroundApplied;

                    @Override
                    public void onScrollStateChanged(int scrollState, int visibleItemCount) {
                        FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity",
                                "onScrollStateChanged: scrollState=" + visibleItemCount);
                        // The boost is requested when the second argument is 1 and cancelled when
                        // it is 0. Other values leave it as it is.
                        if (visibleItemCount == 1) {
                            PerfSdkUtil.getInstance()
                                    .requestBoostAffinity(
                                            "com_meizu_feedback_scene_scroll");
                        } else if (visibleItemCount == 0) {
                            PerfSdkUtil.getInstance()
                                    .cancelBoostAffinity(
                                            "com_meizu_feedback_scene_scroll");
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
                        boolean z = true;
                        // The list counts as at the top only when the first visible position is 0
                        // and its first child exists with a top of exactly 0. For example, a first
                        // row scrolled up by 1 pixel already counts as away.
                        if (i != 0 || BaseLoadMoreListActivity.this.listView.getChildAt(0) == null
                                || BaseLoadMoreListActivity.this.listView.getChildAt(0).getTop()
                                        != 0) {
                            z = false;
                        }
                        ActionBar actionBar = BaseLoadMoreListActivity.this.getSupportActionBar();
                        if (actionBar != null) {
                            if (z) {
                                // At the top, the ColorDrawable of -1 is applied on every scroll
                                // callback and the flag is cleared, so leaving the top again
                                // reapplies the resource drawable.
                                actionBar.A(new ColorDrawable(-1));
                                this.backgroundApplied = false;
                            } else if (!this.backgroundApplied) {
                                this.backgroundApplied = true;
                                actionBar.A(ResourcesCompat.getDrawable(
                                        BaseLoadMoreListActivity.this.getResources(),
                                        (DrawableRes.action_bar_background),
                                        null));
                            }
                        }
                    }
                });
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                BaseLoadMoreListActivity.this.onItemClickCallBack(adapterView, view, pos, id);
                // Returning true consumes the long press, so no ordinary click is delivered for it
                // as well.
                return true;
            }
        });
    }

    public abstract BaseLoadMorePresenter createLoadMorePresenter();

    @Override
    public BaseLoadMorePresenter createPresenter() {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "initPresenter");
        BaseLoadMorePresenter loadMorePresenter = createLoadMorePresenter();
        this.presenter = loadMorePresenter;
        // Registered as the page presenter as well as returned, so one object serves both roles.
        setPagePresenter(loadMorePresenter);
        return this.presenter;
    }

    @Override
    public void updateUI(List baseInfoList) {
        FeedbackCommonUtils.logInfo("BaseLoadMoreListActivity", "updateUI");
        if (getAdapter() != null) {
            // The passed list replaces the items instead of being appended to them.
            getAdapter().replaceItems(baseInfoList);
            resetLoadingStatus();
            initPermission();
            // After each update the list view gets the presenter's loaded count.
            this.listView.setLoadedCount(this.presenter.getLoadedCount());
        }
        // These run even when there is no adapter.
        updateViewVisibility();
        onListUpdated();
    }
}
