package com.meizu.feedback.framework.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import presenter.BaseListPresenter;
import view.ListDataView;

import java.util.List;

/**
 * The ListView form of BaseRecyclerActivity: a screen whose presenter loads a list into a
 * ListView adapter, with an optional header, an empty view and the loading status view.
 */
public abstract class BaseListActivity extends BaseActivity implements ListDataView {
    private static final String TAG = "BaseListActivity";
    private ListView listView;
    private BaseListAdapter adapter;
    private BaseListPresenter listPresenter;
    private View headerView;
    private View emptyView;
    private boolean listInitialized;

    public abstract int getLayoutId();

    public abstract BaseListPresenter createPresenter();

    public abstract BaseListAdapter createAdapter();

    public int getHeaderLayoutId() {
        return -1;
    }

    public BaseListPresenter getListPresenter() {
        return listPresenter;
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Set before the presenter is made and before the first load.
     */
    public void bindPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Like BaseRecyclerActivity: the layout is there before the base class's setup runs.
        setContentView(getLayoutId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        // Built once: the policy check that each update runs again must not rebuild the screen.
        if (listInitialized) {
            return;
        }
        listInitialized = true;
        showBackNavigation();
        listPresenter = createPresenter();
        setPagePresenter(listPresenter);
        bindPresenter();
        if (listPresenter == null) {
            FeedbackCommonUtils.logInfo(TAG, "init presenter is null");
            initListView();
            return;
        }
        listPresenter.onRefresh();
        initListView();
        listPresenter.init();
    }

    public void initListView() {
        setListView((ListView) findViewById(R.id.list_view));
        initListViewProxy();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(parent, view, position, id);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickCallBack(parent, view, position, id);
                return true;
            }
        });
    }

    /**
     * Header first, then the adapter, then the empty and loading views.
     */
    public void initListViewProxy() {
        if (getHeaderLayoutId() != -1) {
            headerView = getLayoutInflater().inflate(getHeaderLayoutId(), listView, false);
            listView.addHeaderView(headerView);
        }
        adapter = createAdapter();
        listView.setAdapter(adapter);
        if (adapter == null || adapter.isEmpty()) {
            emptyView = findViewById(ViewResourceIds.empty_view);
            initLoadingStatusView();
        }
    }

    /**
     * The item under the click, headers left out.
     */
    public void handleItemClick(AdapterView parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item == null || position < listView.getHeaderViewsCount()) {
            FeedbackCommonUtils.logInfo(TAG, "Click on head or footer");
            return;
        }
        onListItemClick(item);
    }

    public void onListItemClick(Object item) {
    }

    /**
     * A long press on a row.
     */
    public void onItemClickCallBack(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public void updateUI(List list) {
        if (list == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateUI fail list is null");
            return;
        }
        if (adapter != null) {
            adapter.replaceItems(list);
            resetLoadingStatus();
        }
        updateViewVisibility();
        onListUpdated();
    }

    public void updateViewVisibility() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (emptyView != null) {
            emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
        onEmptyStateChanged(count > 0);
    }

    /**
     * Whether the list has rows, after each update.
     */
    public void onEmptyStateChanged(boolean hasItems) {
    }

    public void onListUpdated() {
    }

    /**
     * The arguments are in dp; the list is padded by them in px on each side.
     */
    public void setListPadding(int horizontalDp, int verticalDp) {
        int horizontal = FeedbackCommonUtils.dpToPx(getApplicationContext(), horizontalDp);
        int vertical = FeedbackCommonUtils.dpToPx(getApplicationContext(), verticalDp);
        listView.setPadding(horizontal, vertical, horizontal, vertical);
    }

    @Override
    public void updateHeadUI(DataSupportBase headInfo) {
        if (headInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateHeadUI fail headInfo is null");
            return;
        }
        onUpdateHeadUI(headInfo);
        resetLoadingStatus();
        updateViewVisibility();
    }

    public void onUpdateHeadUI(DataSupportBase headInfo) {
    }

    @Override
    public void onErrorCode(int errorCode) {
        // As in BaseRecyclerActivity: only this code shows the empty view.
        if (errorCode == 10011) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            resetLoadingStatus();
        }
    }

    private View footerView;

    /**
     * A layout shown below the rows, or -1 for none.
     */
    public int getFooterLayoutId() {
        return -1;
    }

    /**
     * The footer from getFooterLayoutId, inflated and added below the rows on first use; null
     * without one.
     */
    public View getFooterView() {
        if (footerView == null && getFooterLayoutId() != -1 && listView != null) {
            footerView = getLayoutInflater().inflate(getFooterLayoutId(), listView, false);
            listView.addFooterView(footerView);
        }
        return footerView;
    }
}
