/*
 * Builds a category grid screen whose subclasses supply the presenter, the adapter and optionally
 * the cell layout. initPage wires the grid to them, then starts the presenter, which reports back
 * through the ListDataView calls. updateUI puts a loaded list into the adapter, and updateUI,
 * updateHeadUI and onErrorCode each clear the loading status view. A tap passes only the item's
 * position to the presenter's updateState.
 */
package com.meizu.feedback.feedback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.TypedListAdapter;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import presenter.StatePresenter;
import view.ListDataView;

import java.util.List;

/**
 * A grid of categories that its presenter loads; a tap hands the category's place to the
 * presenter, which opens it.
 */
public abstract class BaseCategoryActivity extends BaseActivity implements ListDataView {
    private StatePresenter presenter;
    private TypedListAdapter adapter;

    protected abstract StatePresenter createCategoryPresenter();

    public abstract TypedListAdapter createCategoryAdapter();

    /**
     * The default grid cell layout; subclasses may return another.
     */
    public int getItemLayoutId() {
        return R.layout.item_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    /**
     * The adapter is set and the loading status view created before presenter.init, so results the
     * presenter delivers right away find both ready.
     */
    public void initPage() {
        setContentView(R.layout.activity_category);
        showBackNavigation();
        presenter = createCategoryPresenter();
        setPagePresenter(presenter);
        adapter = createCategoryAdapter();
        GridView gridView = findViewById(R.id.category_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.updateState(position);
            }
        });
        initLoadingStatusView();
        presenter.init();
    }

    /**
     * The menu's item: the search screen.
     */
    public void performMenuAction() {
        openSearchFromMenu();
    }

    @Override
    public void updateUI(List list) {
        // A null list leaves the grid and the loading status as they are.
        if (list != null) {
            adapter.replaceItems(list);
            resetLoadingStatus();
        }
    }

    @Override
    public void updateHeadUI(DataSupportBase headInfo) {
        // The head info is not shown; it only ends the loading state.
        resetLoadingStatus();
    }

    @Override
    public void onErrorCode(int code) {
        // The code shows no message; it only ends the loading state.
        resetLoadingStatus();
    }
}
