/*
 * Search screen for feedback categories, built on BaseSearchActivity with a SearchPresenter and
 * FckCategorySearchNetData as the request. Results are bound as a name and an icon. Picking one
 * packs the category's fields into a bundle and routes by entrance and counts. The help entrance
 * opens QuestionAskActivity. Otherwise the user goes to the FAQ list, the quick-answer page or the
 * submit page. Opening from the suggest entrance always leads to submit.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Intent;
import android.os.Bundle;

import app.adapter.BaseItemAdapter;
import app.net.feedback.FckCategorySearchNetData;
import app.resources2.LayoutResourceIds;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import holder.ViewHolder;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.framework.base.activity.BaseSearchActivity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.help.activity.QuestionAskActivity;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.presenter2.SearchPresenter;

import network.NetworkUtil;

import event.FinishEvent;

import org.greenrobot.eventbus.Subscribe;

public class FckCategorySearchActivity extends BaseSearchActivity {

    @Override
    protected void initSearchTopView() {
        super.initSearchTopView();
        this.searchEditText.setHint(StringRes.search_category_hint);
        // Search history is turned off for category search.
        this.setShowHistory(false);
    }

    @Override
    public SearchPresenter createSearchPresenter() {
        return new SearchPresenter(this, this);
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // The adapter starts with no items; the base search class supplies the result list.
        return new BaseItemAdapter(this.appContext, StringResourceIds.search_category_item, null) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                this.bindCategory(holder, (FckCategoryInfo)item);
            }

            protected void bindCategory(ViewHolder holder, FckCategoryInfo info) {
                holder.setText(ViewResourceIds.search_item_name, info.getName());
                ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.search_item_icon, info.getIconUrl());
            }
        };
    }

    @Override
    public void loadData() {
    }

    @Override
    public IRequestData getSearchRequestData() {
        return new FckCategorySearchNetData();
    }

    @Override
    protected void bindSearchResult(Object data) {
    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();
        // Both paddings are stored as integer resources, not dimensions, so they are applied as
        // given without density scaling.
        int topPadding = this.appContext.getResources().getInteger(LayoutResourceIds.search_list_padding_top);
        int bottomPadding = this.appContext.getResources().getInteger(LayoutResourceIds.search_list_padding_bottom);
        this.setListPadding(topPadding, bottomPadding);
    }

    /**
     * Routing example outside the help entrance: 3 related FAQs and 2 quick entries open the FAQ
     * list with quick_num 2; 0 FAQs and 2 quick entries open FckStraightActivity; 0 of both, or
     * any counts with suggest_entrance set, open FckSubmitActivity.
     */
    @Override
    public void onItemIdSelected(Object data) {
        FckCategoryInfo categoryInfo = (FckCategoryInfo)data;
        int relateFaqNum = categoryInfo.getRelatedFaqNum();
        int quickNum = categoryInfo.getRelatedQuickNum();
        int isRawImage = categoryInfo.getIsRawImage();
        int isLog = categoryInfo.getIsLog();
        int categoryId = categoryInfo.getCategoryId();
        String typeChild = categoryInfo.getName();
        // The version sent along is that of the app whose package the category names.
        String version = AppUtils.getVersionName(this.appContext, categoryInfo.getPackageName());
        FeedbackCommonUtils.logInfo("FckCategorySearchActivity", "relateFaqNum = " + relateFaqNum + " quickNum = " + quickNum + " isRawImage = " + isRawImage);
        Bundle extras = new Bundle();
        extras.putString("label_title", typeChild);
        extras.putInt("category_id", categoryId);
        extras.putString("third_party_version", version);
        extras.putInt("is_raw_image", isRawImage);
        extras.putInt("is_log", isLog);
        // The help entrance wins over every count and records no usage event.
        if (this.getIntent().getBooleanExtra("help_entrance", false)) {
            QuestionAskActivity.launch(this, extras);
        } else {
            boolean isFromSuggest = this.getIntent().getBooleanExtra("suggest_entrance", false);
            FeedbackCommonUtils.logInfo("FckCategorySearchActivity", "isFromSuggest = " + isFromSuggest);
            if (relateFaqNum != 0 && !isFromSuggest) {
                // quick_num is only added on the FAQ path, where FckFaqListActivity reads it to
                // choose between the quick-answer and submit pages.
                extras.putInt("quick_num", quickNum);
                FckFaqListActivity.launch(this, extras);
            } else if (quickNum != 0 && !isFromSuggest) {
                Intent intent = new Intent(this.appContext, FckStraightActivity.class);
                intent.putExtras(extras);
                this.startActivity(intent);
            } else {
                Intent intent = new Intent(this.appContext, FckSubmitActivity.class);
                intent.putExtras(extras);
                this.startActivity(intent);
            }

            // Logged for every non-help route, whichever page was opened.
            UsageStatsUtils.onEventWithValue("click_search_fck_cat_list", "FckCategorySearchActivity", "category_id", String.valueOf(categoryId));
        }

    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        FeedbackCommonUtils.logInfo("FckCategorySearchActivity", "onFinishEvent");
        if (this.getIntent().getBooleanExtra("help_entrance", false)) {
            this.finish();
        }

    }

    @Override
    protected void initLoadingStatusView() {
        LoadingStatusView loadingStatusView = (LoadingStatusView)this.findViewById(ViewResourceIds.loading_status_view);
        this.setLoadingStatusView(loadingStatusView);
        // Only the offline case sets a status here; when connected, the view keeps whatever status
        // it already has.
        if (loadingStatusView != null) {
            if (!NetworkUtil.isNetworkConnected(FeedbackApplication.appContext)) {
                loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
            }

        }
    }
}
