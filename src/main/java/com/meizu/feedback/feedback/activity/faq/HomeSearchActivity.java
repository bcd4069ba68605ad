/*
 * FAQ search screen built on BaseSearchActivity: a FaqSearchPresenter with a hot-search request
 * supplies results, and a SearchResultAdapter shows them under two group titles.
 * getSearchRequestData builds the query from the "search_type" extra, defaulting to 1. Results
 * arrive in updateUI, which passes them to the adapter and leaves out item spacing at the
 * adapter's disabled-divider position. Taps on search items and hot labels go to FaqDetailActivity
 * or HelpDetailActivity, and opening a FAQ also records the label in the presenter's history.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;

import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.framework.base.activity.BaseSearchActivity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import faq.presenter.FaqSearchPresenter;
import request.HotSearchRequest;
import request.SearchRequest;
import feedback.presenter2.SearchPresenter;
import app.feedback.ui.SearchResultAdapter;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends BaseSearchActivity {
    private FaqSearchPresenter searchPresenter;
    /**
     * The same object createAdapter returns to the base class, kept with its own type so its
     * search methods can be called.
     */
    private SearchResultAdapter resultAdapter;

    /**
     * Does nothing on null; otherwise sends the label id as "faq_id" and the name as
     * "category_name", then adds the label to history through searchPresenter, which
     * createSearchPresenter must have set.
     */
    private void openFaqDetail(SearchLabelInfo searchLabelInfo) {
        FeedbackCommonUtils.logInfo("HomeSearchActivity", "enterFaqDetailActivity");
        if (searchLabelInfo == null) {
            return;
        }
        Intent intent = new Intent(this, FaqDetailActivity.class);
        intent.putExtra("faq_id", searchLabelInfo.getLabelId());
        intent.putExtra("category_name", searchLabelInfo.getLabelName());
        startActivity(intent);
        this.searchPresenter.addHistoryRecord(searchLabelInfo);
    }

    private void setupItemClick() {
        MzRecyclerView listView = getRecyclerView();
        // Fixed padding of 20 and 20.
        setListPadding(20, 20);
        listView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i, long j) {
                // The adapter handles the click first; the cache step runs after, and any
                // exception from the lookup or the cache call is only logged, so the tap itself
                // still completes.
                HomeSearchActivity.this.resultAdapter.onItemClick(i);
                try {
                    HomeSearchActivity.this.searchPresenter.addSearchResultToCache(HomeSearchActivity.this.resultAdapter.getSearchResultInfo(i));
                } catch (Exception e) {
                    FeedbackCommonUtils.logInfo("HomeSearchActivity", "Error addSearchResultToCache exception e =" + e);
                }
            }
        });
        removeSpacingDecoration();
    }

    @Override
    public void clearSearchContent() {
        super.clearSearchContent();
        // Resets the result adapter to the base adapter's current data.
        this.resultAdapter.setResults(getAdapter().getData());
        // -1 means there is no position to exclude; any other value removes spacing at that item.
        if (this.resultAdapter.getDisabledDividerPosition() != -1) {
            setSpacingExcludingItem(this.resultAdapter.getDisabledDividerPosition());
        }
    }

    @Override
    public BaseItemAdapter createAdapter() {
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, 0);
        this.resultAdapter = searchResultAdapter;
        // Two group titles, added in this order.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(this.appContext.getString(StringRes.x2));
        arrayList.add(this.appContext.getString(StringRes.L0));
        this.resultAdapter.setTitles(arrayList);
        // Integer.MAX_VALUE lifts the per-group limit so every result in a group is shown.
        this.resultAdapter.setGroupVisibleLimit(Integer.MAX_VALUE);
        return this.resultAdapter;
    }

    @Override
    public SearchPresenter createSearchPresenter() {
        FaqSearchPresenter faqSearchPresenter = new FaqSearchPresenter(this, this);
        this.searchPresenter = faqSearchPresenter;
        // The hot-search request is attached before the presenter is handed to the base class.
        faqSearchPresenter.setHotSearchRequest(new HotSearchRequest());
        return this.searchPresenter;
    }

    @Override
    public IRequestData getSearchRequestData() {
        Intent intent = getIntent();
        // 1 is used when there is no intent or when the extra is absent.
        int i = 1;
        if (intent != null) {
            i = getIntent().getIntExtra("search_type", 1);
        }
        FeedbackCommonUtils.logInfo("HomeSearchActivity", "getDataNet searchType = " + i);
        return new SearchRequest(i);
    }

    @Override
    public void onSearchItemClick(SearchLabelInfo searchLabelInfo) {
        super.onSearchItemClick(searchLabelInfo);
        FeedbackCommonUtils.logInfo("HomeSearchActivity", "onHistoryItemClick searchLabelInfo" + searchLabelInfo);
        // Type 2 opens help detail; type 1 and every other non-null type open FAQ detail; null is
        // only logged.
        if (searchLabelInfo == null) {
            FeedbackCommonUtils.logInfo("HomeSearchActivity", "Error onHistoryItemClick searchLabelInfo is null");
        } else if (searchLabelInfo.getType() == 1) {
            openFaqDetail(searchLabelInfo);
        } else if (searchLabelInfo.getType() == 2) {
            HelpDetailActivity.start(this, searchLabelInfo.getLabelId(), searchLabelInfo.getLabelName());
        } else {
            openFaqDetail(searchLabelInfo);
        }
    }

    @Override
    public void onHotLabelClick(SearchLabelInfo searchLabelInfo) {
        super.onHotLabelClick(searchLabelInfo);
        // The label id is sent as a string under "faq_id" with the "click_hot_word_count" event.
        UsageStatsUtils.onEventWithValue("click_hot_word_count", "HomeSearchActivity", "faq_id", String.valueOf(searchLabelInfo.getLabelId()));
        openFaqDetail(searchLabelInfo);
    }

    @Override
    public int getLayoutResId() {
        return StringResourceIds.t;
    }

    @Override
    public void bindSearchResult(Object obj) {
    }

    @Override
    public void updateUI(List list) {
        // Spacing is adjusted after setResults because the disabled-divider position is read from
        // the new results.
        this.resultAdapter.setResults(list);
        if (this.resultAdapter.getDisabledDividerPosition() != -1) {
            setSpacingExcludingItem(this.resultAdapter.getDisabledDividerPosition());
        }
        onDataLoaded();
    }

    @Override
    public void initVariables() {
        super.initVariables();
        setUserKey("page_activity_search_activity");
    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();
        setupItemClick();
    }
}
