/*
 * Runs a single-screen load. onCreate calls init, which builds the presenter, starts loading and
 * then sets the layout, empty view and listeners. Results come back through updateUI, which uses
 * only the list's size to toggle the empty view and call setEmptyVisible.
 */
package com.meizu.feedback.framework.base.activity;

import android.os.Bundle;
import android.view.View;

import app.resources2.ViewResourceIds;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import view.LoadView;

import presenter.BaseLoadPresenter;

import java.util.List;

public abstract class BaseLoadActivity extends BaseActivity implements LoadView {
    private static final String TAG = "BaseLoadActivity";
    protected BaseLoadPresenter presenter;
    private View emptyView;

    /**
     * Example: 3 items hide the empty view (8 is View.GONE) and pass true to setEmptyVisible. 0
     * items show it (0 is View.VISIBLE) and pass false.
     */
    private void updateEmptyState(int itemCount) {
        FeedbackCommonUtils.logInfo(TAG, "setViewVisibility count =" + itemCount);
        if (itemCount > 0) {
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
        setEmptyVisible(itemCount > 0);
    }

    protected abstract BaseLoadPresenter createPresenter();

    public abstract int getContentLayoutId();

    public void initEmptyView() {
        this.emptyView = findViewById(ViewResourceIds.empty_view);
        initLoadingStatusView();
    }

    public void initPresenter() {
        FeedbackCommonUtils.logInfo(TAG, "initPresenter");
        BaseLoadPresenter mBaseLoadPresenter = createPresenter();
        this.presenter = mBaseLoadPresenter;
        // The same object is kept in presenter and registered as the page presenter.
        setPagePresenter(mBaseLoadPresenter);
    }

    /**
     * onLoadData runs before setupView, so the content view, empty view and listeners are not yet
     * set when loading starts. presenter.init comes only after they are.
     */
    public void init() {
        FeedbackCommonUtils.logInfo(TAG, "init");
        resetLoadingStatus();
        initPresenter();
        initData();
        BaseLoadPresenter mBaseLoadPresenter = this.presenter;
        // With no presenter the layout is still set up, but nothing loads.
        if (mBaseLoadPresenter == null) {
            FeedbackCommonUtils.logInfo(TAG, "init mBaseListPresenter is null");
            setupView();
            return;
        }
        mBaseLoadPresenter.onLoadData();
        setupView();
        this.presenter.init();
    }

    public abstract void initData();

    public abstract void initListeners();

    public void setEmptyVisible(boolean isVisible) {
    }

    public void setupView() {
        FeedbackCommonUtils.logInfo(TAG, "setupView");
        // The layout is set here, during init, rather than before it.
        setContentView(getContentLayoutId());
        initEmptyView();
        initListeners();
    }

    @Override
    public void updateUI(List baseInfoList) {
        // A null list returns without touching the empty view. An empty list shows it.
        if (baseInfoList == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateHeadUI fail baseInfoList is null");
            return;
        }
        // initPermission runs on every non-null update, before the empty state is set.
        initPermission();
        updateEmptyState(baseInfoList.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackCommonUtils.logInfo(TAG, "onCreate");
        init();
    }
}
