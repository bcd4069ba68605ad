/*
 * Builds a popup-style activity around an MzRecyclerView list that a BaseListPresenter feeds
 * through the ListDataView callbacks. Startup runs in onInitialize. The presenter is created,
 * subclasses build their views and the presenter refreshes. initAll then wires the recycler,
 * header, footer, adapter and empty view in a fixed order, and the presenter's init comes last.
 * Data arrives through updateUI or updateHeadUI, which pass it to the adapter, reset the loading
 * status and set the empty view from the recycler's count. Row clicks have the header count
 * subtracted before the item reaches onItemClickTail and onItemClick.
 */
package com.meizu.feedback.framework.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseRecyclerAdapter;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.MyLinearLayoutManager;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.n_2;
import flyme.support.v7.widget.r_2;

import presenter.BaseListPresenter;

import resources.IntegerResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import view.ListDataView;

import java.util.List;

import org.litepal.LitePalApplication;

public abstract class BaseLitePopupRecyclerActivity extends BaseLitePopupActivity
        implements ListDataView {
    /**
     * Created in setupRecyclerView and kept so setListPadding can install a new callback and
     * removePaddingDecoration can detach it. It stays null until the recycler is set up.
     */
    protected n_2 paddingDecoration;
    protected BaseListPresenter presenter;
    private BaseRecyclerAdapter adapter;
    private View emptyView;
    private View footerView;
    private View headerView;
    /**
     * Read by the decoration's callback each time it is called, so writing these fields changes
     * the padding it returns without installing a new callback.
     */
    private int paddingLeft;
    private int paddingRight;
    private MzRecyclerView recyclerView;

    public abstract BaseRecyclerAdapter createAdapter();

    /**
     * Built on the application context from LitePalApplication rather than on the activity.
     * Subclasses may return another manager.
     */
    public LinearLayoutManager createLayoutManager() {
        return new MyLinearLayoutManager(LitePalApplication.getContext());
    }

    public Context getHeaderLayoutContext() {
        return this;
    }

    /**
     * -1 means no header. initHeaderFooterViews inflates one only when a subclass returns another
     * id.
     */
    public int getHeaderLayoutId() {
        return -1;
    }

    public Context getFooterLayoutContext() {
        return this;
    }

    /**
     * -1 means no footer, in the same way as getHeaderLayoutId.
     */
    public int getFooterLayoutId() {
        return -1;
    }

    public int getContentLayoutId() {
        return LayoutResourceIds.activity_lite_popup_recycler;
    }

    public BaseRecyclerAdapter getAdapter() {
        return this.adapter;
    }

    public MzRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onErrorCode(int status) {
        // Only this status code is handled. Any other value leaves the empty view and the loading
        // status as they were.
        if (status == 10011) {
            View view = this.emptyView;
            if (view != null) {
                // 0 is View.VISIBLE.
                view.setVisibility(0);
            }
            resetLoadingStatus();
        }
    }

    public abstract void initData();

    public void initEmptyView() {
        // Reads the adapter, so it must run after the adapter is assigned; initAll calls it right
        // after setAdapterIfNeeded.
        if (hasEmptyLayout()) {
            this.emptyView = findViewById(ViewResourceIds.empty_view);
            initStatusLayout();
        }
    }

    /**
     * Both views are cleared first, so a second call never keeps views inflated by an earlier one.
     * The header id and context fill headerView, and the footer id and context fill footerView.
     */
    public void initHeaderFooterViews() {
        this.headerView = null;
        this.footerView = null;
        if (getFooterLayoutId() != -1) {
            // A null root means the root's layout_* attributes are not resolved against a parent
            // at inflate time. The views are attached later through the adapter.
            this.footerView = LayoutInflater.from(getFooterLayoutContext())
                    .inflate(getFooterLayoutId(), null);
        }
        if (getHeaderLayoutId() != -1) {
            this.headerView = LayoutInflater.from(getHeaderLayoutContext())
                    .inflate(getHeaderLayoutId(), null);
        }
    }

    public void initRecyclerView() {
        // Must run before setAdapterIfNeeded, addHeaderView and addFooterView, which skip their
        // work while recyclerView is still null.
        MzRecyclerView recyclerView = findViewById(ViewResourceIds.recycler_view);
        this.recyclerView = recyclerView;
        setupRecyclerView(recyclerView);
        this.recyclerView.setOnItemClickListener(
                new MzRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View childView, int position,
                            long id) {
                        FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "onItemClick");
                        BaseLitePopupRecyclerActivity.this.onRecyclerItemClick(recyclerView,
                                childView, position, id);
                    }
                });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. A fling's settling
                // state matches neither, so the boost requested on drag lasts until the list comes
                // to rest.
                if (newState == 0) {
                    PerfSdkUtil.getInstance().cancelBoostAffinity(
                            "com_meizu_feedback_scene_scroll");
                } else if (newState == 1) {
                    PerfSdkUtil.getInstance().requestBoostAffinity(
                            "com_meizu_feedback_scene_scroll");
                }
            }
        });
    }

    public abstract BaseListPresenter createPresenter();

    public void setupRecyclerView(MzRecyclerView mMzRecyclerView) {
        // Both sides take the same integer resource value, used as is. setListPadding later
        // overwrites them with values converted from dp.
        this.paddingLeft = appContext.getResources().getInteger(IntegerResourceIds.list_padding);
        this.paddingRight = appContext.getResources().getInteger(IntegerResourceIds.list_padding);
        mMzRecyclerView.setLayoutManager(createLayoutManager());
        n_2 decoration = new n_2(LitePalApplication.getContext());
        this.paddingDecoration = decoration;
        // The callback reads the fields instead of copying them, so later writes show up in the
        // returned pair. Every position gets the same pair.
        decoration.i(new n_2.a_2() {
            @Override
            public int[] a(int position) {
                return new int[] {
                        BaseLitePopupRecyclerActivity.this.paddingLeft,
                        BaseLitePopupRecyclerActivity.this.paddingRight };
            }
        });
        mMzRecyclerView.addItemDecoration(this.paddingDecoration);
        mMzRecyclerView.setItemAnimator(new r_2(mMzRecyclerView));
        mMzRecyclerView.setEnableHoldPress(true);
    }

    public abstract void initViews();

    protected boolean hasEmptyLayout() {
        // True when no adapter exists yet or the adapter reports no items. This decides whether
        // initEmptyView looks up the empty view at all.
        BaseRecyclerAdapter mBaseListAdapter = this.adapter;
        return mBaseListAdapter == null || mBaseListAdapter.isEmpty();
    }

    /**
     * Hook for subclasses. updateEmptyView passes true when the recycler has at least one item.
     */
    public void setEmptyVisible(boolean isVisible) {
    }

    @Override
    public void updateUI(List baseInfoList) {
        FeedbackCommonUtils.logInfo("BaseRecyclerActivity",
                "updateUI baseInfoList =" + baseInfoList);
        // A null list returns early, so neither the empty view nor onDataUpdated is touched. An
        // empty list goes on and shows the empty view.
        if (baseInfoList == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity",
                    "Error updateHeadUI fail baseInfoList is null");
            return;
        }
        // With no adapter the data is dropped, but the empty view and onDataUpdated are still
        // updated.
        if (getAdapter() != null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "update List");
            getAdapter().setData(baseInfoList);
            resetLoadingStatus();
        }
        updateEmptyView();
        onDataUpdated();
    }

    public void onDataUpdated() {
    }

    public void addFooterView(View footerView2) {
        // Does nothing for a null view or before initRecyclerView has stored the recycler view.
        if (footerView2 != null && this.recyclerView != null) {
            getAdapter().addFooterView(footerView2);
        }
    }

    public void addHeaderView(View headerView2) {
        // Same guard as addFooterView.
        if (headerView2 != null && this.recyclerView != null) {
            getAdapter().addHeaderView(headerView2);
        }
    }

    public void onItemClick(Object baseInfo) {
    }

    @Override
    public void updateHeadUI(DataSupportBase baseInfo) {
        FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "updateHeadUI baseInfo =" + baseInfo);
        // Null head data returns before the loading status is reset.
        if (baseInfo == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity",
                    "Error updateHeadUI fail baseInfo is null");
            return;
        }
        // The subclass hook runs before the loading reset and the empty-view update, so the count
        // is taken after its changes.
        onUpdateHeadUI(baseInfo);
        resetLoadingStatus();
        updateEmptyView();
    }

    public void onItemClickTail(Object baseInfo) {
    }

    public void onRecyclerItemClick(RecyclerView recyclerView, View rv_notification, int position,
            long id) {
        if (this.adapter == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error mAdapter is null");
            return;
        }
        // Example: with one header, a click at position 0 gives -1 and is dropped as a header
        // click, while position 3 maps to item 2.
        if (position - this.adapter.getHeaderCount() < 0) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error Click on head ");
            return;
        }
        // The id is narrowed to int and checked against the header count in the same way, then
        // used as a second index, for onItemClick.
        int i = (int) id;
        if (i - this.adapter.getHeaderCount() < 0) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error Click on head");
            return;
        }
        // onItemClickTail gets the item at the adjusted position and onItemClick the item at the
        // adjusted id. If the first lookup or handler throws, the second is skipped.
        try {
            BaseRecyclerAdapter mAdapter = this.adapter;
            onItemClickTail(mAdapter.getItem(position - mAdapter.getHeaderCount()));
            BaseRecyclerAdapter mAdapter2 = this.adapter;
            onItemClick(mAdapter2.getItem(i - mAdapter2.getHeaderCount()));
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity",
                    "Error Click Exception e =" + e);
        }
    }

    public void onUpdateHeadUI(DataSupportBase baseInfo) {
        FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "onUpdateHeadUI");
    }

    public void removePaddingDecoration() {
        // Dereferences recyclerView, so it can only be used after initRecyclerView.
        this.recyclerView.removeItemDecoration(this.paddingDecoration);
    }

    public void updateEmptyView() {
        MzRecyclerView mMzRecyclerView = this.recyclerView;
        if (mMzRecyclerView == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "Error mMzRecyclerView is null");
            return;
        }
        // The count comes from the recycler view, not from the list passed to updateUI.
        int count = mMzRecyclerView.getCount();
        FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "setViewVisibility count =" + count);
        // Example: a count of 5 hides the empty view (8 is View.GONE) and passes true to
        // setEmptyVisible. A count of 0 shows the empty view and passes false.
        if (count > 0) {
            View view = this.emptyView;
            if (view != null) {
                view.setVisibility(8);
            }
        } else {
            View view = this.emptyView;
            if (view != null) {
                view.setVisibility(0);
            }
        }
        setEmptyVisible(count > 0);
    }

    public void setListPadding(int leftDp, int rightDp) {
        // The fields are updated even when no decoration exists yet. In that case
        // setupRecyclerView later replaces them with the resource value.
        this.paddingLeft = FeedbackCommonUtils.dpToPx(getApplicationContext(), leftDp);
        this.paddingRight = FeedbackCommonUtils.dpToPx(getApplicationContext(), rightDp);
        n_2 decoration = this.paddingDecoration;
        if (decoration == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity",
                    "setListPadding fail mMzRecyclerView is null");
            return;
        }
        // Installs a new callback that reads the same fields, so the decoration gets the new
        // values the next time it asks for padding.
        decoration.i(new n_2.a_2() {
            @Override
            public int[] a(int position) {
                return new int[] {
                        BaseLitePopupRecyclerActivity.this.paddingLeft,
                        BaseLitePopupRecyclerActivity.this.paddingRight };
            }
        });
    }

    public void setAdapterIfNeeded(BaseRecyclerAdapter adapter) {
        // The field is always replaced, but the recycler only takes the adapter when it has none.
        // A later call with another adapter changes what getAdapter returns but not what the
        // recycler shows.
        this.adapter = adapter;
        MzRecyclerView mMzRecyclerView = this.recyclerView;
        if (mMzRecyclerView != null && mMzRecyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Order matters. The recycler must exist before the adapter is attached and headers or footers
     * are added, and the adapter must be assigned before initEmptyView checks whether it is empty.
     * initData runs last, once everything is wired.
     */
    public void initAll() {
        initRecyclerView();
        initHeaderFooterViews();
        BaseRecyclerAdapter createAdapter = createAdapter();
        this.adapter = createAdapter;
        setAdapterIfNeeded(createAdapter);
        initEmptyView();
        addHeaderView(this.headerView);
        addFooterView(this.footerView);
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so it already exists while the
        // superclass's onCreate runs.
        setContentView(getContentLayoutId());
        super.onCreate(savedInstanceState);
    }

    public void removeFooterView(View mFooterView) {
        // Same guard as addFooterView.
        if (mFooterView != null && this.recyclerView != null) {
            getAdapter().removeFooterView(mFooterView);
        }
    }

    public void removeHeaderView(View mHeaderView) {
        if (mHeaderView != null && this.recyclerView != null) {
            getAdapter().removeHeaderView(mHeaderView);
        }
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // The presenter is created before initViews, so subclasses can use it while building their
        // views.
        this.presenter = createPresenter();
        initViews();
        BaseListPresenter mBaseListPresenter = this.presenter;
        // With no presenter the views are still wired through initAll, but no refresh or init
        // happens.
        if (mBaseListPresenter == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerActivity", "init mBaseListPresenter is null");
            initAll();
            return;
        }
        // onRefresh runs before initAll and init runs after it. An updateUI call made before
        // initAll finds no adapter or recycler and only logs.
        mBaseListPresenter.onRefresh();
        initAll();
        this.presenter.init();
    }
}
