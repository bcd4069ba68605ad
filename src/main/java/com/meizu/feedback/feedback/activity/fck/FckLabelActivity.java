/*
 * Shows a category's sub-labels as tappable text views and returns the chosen one to the caller.
 * onCreate creates FckLabelPresenter before the layout is set. initView then sets up the action
 * bar and views and asks the presenter for labels. The presenter answers through showLabels or
 * showNoNetWorkView. Tapping a label sets RESULT_OK with the label's name and sub-category id and
 * finishes.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources2.DimenRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import contract.LabelView;

import com.meizu.common.widget.LabelLayout;
import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.fck.FckLabelInfo;
import com.meizu.feedback.feedback.presenter.fck.FckLabelPresenter;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import flyme.support.v7.app.ActionBar;

import java.util.List;

import network.NetworkUtil;

public class FckLabelActivity extends BaseActivity implements LabelView {
    private FckLabelPresenter presenter;
    private LabelLayout labelLayout;
    private LoadingStatusView loadingView;

    /**
     * Requests the labels, then wires the reload listener and sets the loading status.
     */
    private void loadData() {
        this.presenter.loadLabels();
        this.initLoadingStatusView();
    }

    private void initView() {
        FeedbackCommonUtils.logInfo("FckLabelActivity", "initView");
        this.initActionBar();
        this.labelLayout = (LabelLayout)this.findViewById(ViewResourceIds.label_layout);
        this.loadingView = (LoadingStatusView)this.findViewById(ViewResourceIds.loading_status_view);
        this.setLoadingStatusView(this.loadingView);
        this.loadData();
    }

    private void initActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.I(true);
            actionBar.E(true);
        }

    }

    /**
     * Old labels are cleared first, so a reload replaces the set instead of adding to it; each
     * label view comes from the layout with its text size in pixels (unit 0 is COMPLEX_UNIT_PX).
     */
    private void updateLabelView(List<FckLabelInfo> info) {
        FeedbackCommonUtils.logInfo("FckLabelActivity", "updateLabelView");
        if (this.labelLayout != null) {
            if (this.labelLayout.getChildCount() > 0) {
                this.labelLayout.removeAllViews();
            }

            for (FckLabelInfo labelInfo : info) {
                final String categoryName = labelInfo.getCategoryName();
                TextView labelView = this.labelLayout.c(categoryName);
                labelView.setTextSize(0, (float)this.getResources().getDimensionPixelSize(DimenRes.label_text_size));
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity's own intent is reused as the result, so its original
                        // extras go back along with the two added here.
                        Intent data = FckLabelActivity.this.getIntent();
                        data.putExtra("category_name", categoryName);
                        data.putExtra("category_id", labelInfo.getSubCategoryId());
                        FckLabelActivity.this.setResult(-1, data);
                        FckLabelActivity.this.finish();
                    }
                });
            }
        }
    }

    @Override
    public void showLabels(List<FckLabelInfo> labelInfos) {
        FeedbackCommonUtils.logInfo("FckLabelActivity", "setLabelView, info = " + labelInfos.toString());
        // Clears the loading status before drawing, so the labels are not hidden behind it.
        this.loadingView.setStatus(LoadingStatusView.STATUS_NONE);
        this.updateLabelView(labelInfos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackCommonUtils.logInfo("FckLabelActivity", "onCreate");
        this.presenter = new FckLabelPresenter(this, this);
        this.setPagePresenter(this.presenter);
        this.setContentView(StringResourceIds.activity_fck_label);
        this.initView();
    }

    @Override
    public void showNoNetWorkView() {
        FeedbackCommonUtils.logInfo("FckLabelActivity", "showNoNetWorkView");
        this.loadingView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
    }

    @Override
    protected void initLoadingStatusView() {
        if (this.loadingView != null) {
            this.loadingView.setOnReloadListener(new LoadingStatusView.OnReloadListener() {
                @Override
                public void onReload() {
                    if (FckLabelActivity.this.loadingView != null) {
                        FckLabelActivity.this.loadingView.setStatus(LoadingStatusView.STATUS_LOADING);
                        // The reload runs half a second later on the activity's handler, so the
                        // loading status shows first.
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                // When offline, the no-network status is shown but the labels are
                                // still requested.
                                if (!NetworkUtil.isNetworkConnected(FeedbackApplication.appContext)) {
                                    FckLabelActivity.this.loadingView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
                                }

                                FckLabelActivity.this.presenter.loadLabels();
                            }
                        };
                        handler.postDelayed(task, 500L);
                    }

                }
            });
            // The loading status is set as soon as the reload listener is in place.
            this.loadingView.setStatus(LoadingStatusView.STATUS_LOADING);
        }

    }
}
