/*
 * Hosts a vertical list screen whose data comes from a presenter and whose rows come from an
 * adapter that subclasses supply. onCreate reads arguments, builds the presenter and calls its
 * onRefresh. onCreateView inflates the layout, configures the recycler view, creates the adapter
 * and finds the empty view and any header and footer views. onActivityCreated attaches the adapter
 * and calls the presenter's init, and the presenter answers through updateUI and updateHeadUI,
 * which reset loading, toggle the empty view and run overridable hooks. Row clicks are turned from
 * adapter positions into data items before reaching onItemClick and onItemClickId.
 */
package com.meizu.feedback.framework.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseRecyclerAdapter;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.MyLinearLayoutManager;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.n_2;
import flyme.support.v7.widget.r_2;

import presenter.BaseListPresenter;

import res.IntegerResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import view.ListDataView;

import java.util.List;

public abstract class BaseRecyclerFragment extends BaseFragment implements ListDataView {
    private MzRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private BaseListPresenter presenter;
    private n_2 itemDecoration;
    /**
     * Inflated by inflateHeaderViews when getHeaderLayoutId is overridden; it is not attached to
     * the list here, so a subclass must pass it to addHeaderView itself.
     */
    private View headerView;
    private View footerView;
    private View rootView;
    private View emptyView;

    /**
     * Nothing in this class changes it, so onCreateView shows the loading state whenever the new
     * adapter is empty.
     */
    private boolean autoLoadEnabled=true;

    /**
     * Does nothing before onCreateView has found the recycler view; the adapter is created only
     * after that, so call this from initViews or later so getAdapter is not null.
     */
    public void addHeaderView(View headerView){
        if (headerView!=null&&recyclerView!=null){
            getAdapter().addHeaderView(headerView);
        }
    }

    public void removeHeaderView(View headerView) {
        if (headerView != null && recyclerView != null) {
            getAdapter().removeHeaderView(headerView);
        }
    }

    public void addFooterView(View footerView){
        if (footerView!=null&&recyclerView!=null){
            getAdapter().addFooterView(footerView);
       }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return rootView;
    }

    private void initEmptyView() {
        emptyView = rootView.findViewById(ViewResourceIds.empty_view);
    }

    /**
     * Relies on setupLayoutManager having created itemDecoration.
     */
    public void removeDecoration(){
        recyclerView.removeItemDecoration(itemDecoration);
    }

    /**
     * Must run after onCreateView has set adapter and emptyView; for example, a count of 0 shows
     * the empty view and reports false to onEmptyStateChanged.
     */
    public void updateEmptyState() {
        if (recyclerView == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "listView is null");
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        onEmptyStateChanged(itemCount > 0);
    }

    public void onEmptyStateChanged(boolean hasItems) {
    }

    /**
     * -1 means no header, and inflateHeaderViews skips inflation for it; getFooterLayoutId follows
     * the same rule.
     */
    public int getHeaderLayoutId() {
        return -1;
    }
    public int getFooterLayoutId() {return -1;}

    public int getLayoutId() {
        return LayoutResourceIds.fragment_base_recycler;
    }

    public BaseRecyclerAdapter getAdapter() {
        return adapter;
    }

    protected void onAfterUpdate() {

    }

    protected void onUpdateComplete() {

    }

    public BaseListPresenter getPresenter() {
        return presenter;
    }

    public MzRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public abstract BaseRecyclerAdapter createAdapter();

    /**
     * The recycler view only receives the adapter if it has none yet, so a later call updates the
     * field and getAdapter but leaves the displayed adapter in place.
     */
    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setRecyclerView(MzRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            setActivityTitle(presenter.getPageName());
        }
    }

    @Override
    public void onErrorCode(int status) {

    }

    /**
     * Reruns the presenter's init, so it expects initPresenter to have produced a presenter.
     */
    @Override
    public void reloadData() {
        presenter.init();
    }

    /**
     * Order matters: the adapter gets the new list before updateEmptyState reads its count, then
     * onAfterUpdate and onUpdateComplete run in that order. A null list returns early and leaves
     * the loading state untouched.
     */
    @Override
    public void updateUI(List listData) {
        if (listData == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error updateHeadUI fail baseInfoList is null");
            return;
        }
        if (getAdapter() != null) {
            getAdapter().setData(listData);
            resetLoadingStatus();
        }
        updateEmptyState();
        onAfterUpdate();
        onUpdateComplete();
    }

    public void onDataChanged() {
    }

    /**
     * Uses the entity only for the null check; adapter data is not changed, so the empty view
     * reflects what the adapter already holds.
     */
    @Override
    public void updateHeadUI(DataSupportBase entity) {
        if (entity == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error updateHeadUI fail baseInfo is null");
            return;
        }
        resetLoadingStatus();
        updateEmptyState();
        onDataChanged();
    }

    /**
     * Passes the adapter built in onCreateView to setAdapter so it is attached once the view
     * exists, then starts the presenter, whose results can now reach the views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setAdapter(adapter);
        if (presenter != null) {
            presenter.init();
        }

    }
    public abstract BaseListPresenter createPresenter();

    /**
     * Called from onCreate, which also stores the returned presenter in the presenter field.
     */
    public BaseListPresenter initPresenter() {
        BaseListPresenter listPresenter = createPresenter();
        setPresenter(listPresenter);
        return listPresenter;
    }

    /**
     * A next page was asked for.
     */
    protected void startLoadTimeout() {
    }

    /**
     * Steps depend on each other: the recycler view is found before the adapter is created,
     * createAdapter must return non-null because isEmpty is called right away, the empty view is
     * looked up before any update can toggle it, and header and footer views exist before
     * initViews runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflateContentView(inflater, container, getLayoutId());
        initRecyclerView(rootView);
        adapter = createAdapter();
        if (adapter.isEmpty()&&autoLoadEnabled){
            showLoading();
        }
        initEmptyView();
        inflateHeaderViews(inflater);
        initViews();
        return rootView;
    }

    /**
     * Inflating with a null parent means the layout_ attributes of each inflated root are not
     * applied.
     */
    public void inflateHeaderViews(LayoutInflater inflater) {
        headerView = getHeaderLayoutId()!=-1?inflater.inflate(getHeaderLayoutId(), null):null;
        footerView = getFooterLayoutId()!=-1?inflater.inflate(getFooterLayoutId(), null):null;
    }

    /**
     * initArguments runs first so createPresenter can use the parsed arguments; onRefresh is
     * called before any view exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initArguments();
        presenter = initPresenter();
        if (presenter != null) {
            presenter.onRefresh();
        }

    }

    public void initRecyclerView(View root) {
        recyclerView = root.findViewById(ViewResourceIds.recycler_view);
        setupLayoutManager(recyclerView);
        // Clicks go through onRecyclerItemClick, which maps the adapter position to a data item.
        recyclerView.setOnItemClickListener(new MzRecyclerView.o_2() {
            @Override
            public void a(RecyclerView parent, View view, int position, long id) {
                FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "onItemClick...");
                onRecyclerItemClick(parent, view, position, id);
            }
        });
       // Calls requestBoostAffinity when dragging starts and cancelBoostAffinity when scrolling
       // stops, with the same scene key, so each request is matched by a cancel.
       recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_scroll");
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_scroll");
                }
            }
        });
        // canScrollVertically(-1) is false when the list is at its top; null is then passed to the
        // action bar and wasScrolled is cleared. The cast assumes the host activity is this
        // AppCompatActivity type.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean wasScrolled;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScroll = BaseRecyclerFragment.this.recyclerView.canScrollVertically(-1);
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    if (!canScroll) {
                        actionBar.A(null);
                        wasScrolled = false;
                    } else {
                        if (!wasScrolled) {
                            wasScrolled = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the decoration kept in itemDecoration, which removeDecoration and
     * setPreloadDecoration later reuse. The spacing callback ignores its index and returns
     * item_spacing for both entries.
     */
    public void setupLayoutManager(MzRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        itemDecoration = new n_2(getContext());
        itemDecoration.i(new n_2.a_2() {
            @Override
            public int[] a(int index) {
                return new int[]{appContext.getResources().getInteger(IntegerResourceIds.item_spacing),
                        appContext.getResources().getInteger(IntegerResourceIds.item_spacing)};
            }
        });
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new r_2(recyclerView));
        recyclerView.setEnableHoldPress(true);
    }

    public void onItemClickId(Object mo, View view) {
        // for override
    }

    public void onItemClick(Object mo, View view) {
        // for override
    }

    /**
     * position counts header rows, so headCount is subtracted to get the data index: with one
     * header, position 3 reads item 2. The id is offset the same way for onItemClickId. Any
     * exception from getItem or the hooks is logged and dropped, and if onItemClick throws,
     * onItemClickId is skipped.
     */
    public void onRecyclerItemClick(RecyclerView parent, View view, int position, long id) {
        if (adapter == null) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error mAdapter is null");
            return;
        }
        int headCount = adapter.getHeaderCount();
        // HeadView
        if ((position - headCount) < 0) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error Click on head ");
            return;
        }
        int realItemPos = (int) id;
        // HeadView
        if ((realItemPos - headCount) < 0) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error Click on head");
            return;
        }

        try {
            Object itemEntity = adapter.getItem(position - headCount);
            onItemClick(itemEntity, view);
            Object itemIdEntry = adapter.getItem(realItemPos - headCount);
            onItemClickId(itemIdEntry, view);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo("BaseRecyclerFragment", "Error Click Exception e =" + e);
        }
    }
    /**
     * Replaces the spacing callback: indexes at or past itemCount minus footerCount get 10000 for
     * both entries, all others 0. With 12 items and 2 footers, indexes 10 and 11 get 10000.
     */
    public void setPreloadDecoration(){
        itemDecoration.i(new n_2.a_2() {
            @Override
            public int[] a(int index) {
                int[] spaces = new int[2];
                if (index >= (getAdapter().getItemCount() - getAdapter().getFooterCount())) {
                    spaces[0] = 10000;
                    spaces[1] = 10000;
                }
                return spaces;
            }
        });
    }
    /**
     * Called in onCreate before the presenter is created.
     */
    public abstract void initArguments();
    /**
     * Called at the end of onCreateView, once the adapter, empty view and header and footer views
     * exist.
     */
    public abstract void initViews();

}
