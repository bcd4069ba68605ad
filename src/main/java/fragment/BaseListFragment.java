/*
 * Hosts a presenter-driven list in a ListView. onCreate builds the presenter and calls its
 * onRefresh; onCreateView inflates the layout, makes the adapter once and inflates the optional
 * content view; onActivityCreated wires the list and calls the presenter's init. The presenter
 * reports back through the ListDataView callbacks: updateUI swaps the adapter's rows, and
 * updateEmptyState toggles the empty view and pulling. setupListView runs from both initViews and
 * onActivityCreated but sets the list up only once.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.base.fragment.BaseFragment;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import presenter.BaseListPresenter;
import presenter.BasePresenter;
import view.ListDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ListView form of BaseRecyclerFragment: its presenter loads a list into a ListView adapter;
 * an optional content layout sits above the rows as the list's header, with an empty view and the
 * loading status view around them.
 */
public abstract class BaseListFragment extends BaseFragment implements ListDataView {
    private static final String TAG = "BaseListFragment";
    private ListView listView;
    private ListAdapter adapter;
    private BaseListPresenter presenter;
    /**
     * Presenters destroyed in onDestroy; the main presenter is skipped there if it was added too.
     */
    private final List<BasePresenter> extraPresenters = new ArrayList<>();
    /**
     * Kept across view recreation and inflated only once, from getContentLayoutId.
     */
    private View contentView;
    /**
     * Null when the layout has no view with the empty-view id; updateEmptyState then only switches
     * pulling.
     */
    private View emptyView;

    public abstract int getLayoutId();

    public abstract BaseListPresenter createPresenter();

    public abstract ListAdapter createAdapter();

    /**
     * The layout shown above the rows, or -1 for none.
     */
    public int getContentLayoutId() {
        return -1;
    }

    /**
     * Called from onCreate; the returned presenter is the one that onRefresh, init and reloadData
     * later use.
     */
    public BaseListPresenter initPresenter() {
        BaseListPresenter listPresenter = createPresenter();
        setPresenter(listPresenter);
        return listPresenter;
    }

    /**
     * Another presenter of this page, destroyed with it.
     */
    public void addPresenter(BasePresenter other) {
        extraPresenters.add(other);
    }

    public BaseListPresenter getPresenter() {
        return presenter;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Null unless the adapter is a BaseListAdapter, in which case updateUI replaces no rows.
     */
    public BaseListAdapter getListAdapter() {
        return adapter instanceof BaseListAdapter ? (BaseListAdapter) adapter : null;
    }

    public View getContentView() {
        return contentView;
    }

    public void initArguments() {
    }

    public void initViews(View rootView) {
        setListView((ListView) rootView.findViewById(R.id.list_view));
        setupListView();
    }

    /**
     * The page's own views, once the list and the content view are there.
     */
    public void setupViews() {
    }

    /**
     * Content header, adapter and listeners onto the list, once.
     */
    public void setupListView() {
        // The second call, from onActivityCreated, returns here once initViews has set the
        // adapter; with no list view there is nothing to set up.
        if (listView == null || listView.getAdapter() != null) {
            return;
        }
        if (contentView != null) {
            // The header goes in before setAdapter, so the list wraps the adapter with it in
            // place. Row positions then count the header, so position 0 in onItemClick is the
            // header.
            listView.addHeaderView(contentView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseListFragment.this.onItemClick(parent, view, position, id);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                BaseListFragment.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    public void onListItemLongClick(AdapterView parent, View view, int position, long id) {
    }

    protected void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * A next page was asked for.
     */
    protected void startLoadTimeout() {
    }

    public void setPullEnabled(boolean enabled) {
    }

    public void onFinishUpdateListUI() {
    }

    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showList() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        resetLoadingStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        // The presenter exists before any view. With presenters such as MyAskPresenter, onRefresh
        // sets up the data source here, and init, called once the list is ready, loads the first
        // page.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateContentView(inflater, container, getLayoutId());
        // Kept across view recreation, so rows already loaded survive a rebuilt view.
        if (adapter == null) {
            adapter = createAdapter();
        }
        emptyView = rootView.findViewById(ViewResourceIds.empty_view);
        if (contentView == null && getContentLayoutId() != -1) {
            // Inflated before the list is set up, so it can go in as the list's header.
            contentView = inflater.inflate(getContentLayoutId(), null, false);
        }
        initViews(rootView);
        setupViews();
        // Only an empty or missing adapter shows the loading status; a rebuilt view that still has
        // rows skips it.
        if (adapter == null || adapter.isEmpty()) {
            showLoading();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListView();
        if (presenter != null) {
            presenter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (BasePresenter other : extraPresenters) {
            // Identity check, so the main presenter is not destroyed from this loop.
            if (other != presenter) {
                other.onDestroy();
            }
        }
        extraPresenters.clear();
        super.onDestroy();
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            presenter.init();
        }
    }

    @Override
    public void updateUI(List list) {
        // A null list is logged and ignored, leaving the rows, the loading status and the empty
        // view as they were.
        if (list == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateUI fail list is null");
            return;
        }
        // Rows are replaced, not appended. When the adapter is not a BaseListAdapter, neither the
        // rows nor the loading status change here.
        if (getListAdapter() != null) {
            getListAdapter().replaceItems(list);
            resetLoadingStatus();
        }
        updateEmptyState();
        onFinishUpdateListUI();
    }

    /**
     * The empty view shows while the adapter has no rows; pulling works while it has some.
     */
    public void updateEmptyState() {
        // Counts the adapter's rows only, not the header. With 0 rows the empty view shows and
        // pulling is off; with 3 rows it is gone and pulling is on.
        int count = adapter == null ? 0 : adapter.getCount();
        if (emptyView != null) {
            emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
        // setPullEnabled does nothing here; only subclasses that override it act on the switch.
        setPullEnabled(count > 0);
    }

    @Override
    public void updateHeadUI(DataSupportBase headInfo) {
        if (headInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateHeadUI fail headInfo is null");
            return;
        }
        // Any non-null head info ends loading, even when no rows came.
        resetLoadingStatus();
        updateEmptyState();
    }

    @Override
    public void onErrorCode(int code) {
    }

    /**
     * Whether the content above the rows is showing.
     */
    public boolean isContentShown() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }
}
