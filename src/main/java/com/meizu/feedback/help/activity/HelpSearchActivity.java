/*
 * Provides the help-content search screen on top of BaseSearchActivity by supplying its result
 * adapter, network request, history presenter and layout. A clicked search item, a hot label or a
 * bound result opens HelpDetailActivity, records search history and logs a usage event carrying
 * the item's id.
 */
package com.meizu.feedback.help.activity;

import android.view.Menu;

import app.adapter.BaseItemAdapter;
import app.data.HelpSearchDataNet;
import resources.LayoutRes;
import app.resources2.StringRes;

import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.framework.base.activity.BaseSearchActivity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.help.entity.HelpSearchInfo;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.adapter.SearchResultAdapter;
import feedback.presenter.HelpSearchHistoryPresenter;
import feedback.presenter2.SearchPresenter;

public class HelpSearchActivity extends BaseSearchActivity {
    private HelpSearchHistoryPresenter historyPresenter;

    /**
     * A null item is ignored. Otherwise it opens the detail by label id and title, adds a history
     * record and logs the label id under "ask_id".
     */
    private void openHelpDetail(SearchLabelInfo searchLabelInfo) {
        FeedbackCommonUtils.logInfo("HelpSearchActivity", "enterHelpDetailActivity searchLabelInfo =" + searchLabelInfo);
        if (searchLabelInfo == null) {
            return;
        }

        HelpDetailActivity.start(this, searchLabelInfo.getLabelId(), searchLabelInfo.getTitle());

        historyPresenter.addHistoryRecord(searchLabelInfo);
        UsageStatsUtils.onEventWithValue("click_hot_word_help_count", "HelpSearchActivity", "ask_id", String.valueOf(searchLabelInfo.getLabelId()));
    }

    @Override
    public BaseItemAdapter createAdapter() {
        return new SearchResultAdapter(appContext, null);
    }

    /**
     * historyPresenter is assigned only here, so openHelpDetail and bindSearchResult depend on the
     * base class having called this first.
     */
    @Override
    public SearchPresenter createSearchPresenter() {
        historyPresenter = new HelpSearchHistoryPresenter(this, this);
        return historyPresenter;
    }

    @Override
    public IRequestData getSearchRequestData() {
        return new HelpSearchDataNet();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onSearchItemClick(SearchLabelInfo searchInfo) {
        super.onSearchItemClick(searchInfo);
        openHelpDetail(searchInfo);
    }

    @Override
    public void onHotLabelClick(SearchLabelInfo searchInfo) {
        super.onHotLabelClick(searchInfo);
        openHelpDetail(searchInfo);
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.helpSearchActivity;
    }

    /**
     * Expects a HelpSearchInfo. It opens the detail by ask id and category name, logs the ask id,
     * then saves the search to history.
     */
    @Override
    public void bindSearchResult(Object searchInfo) {
        HelpSearchInfo helpSearchInfo = (HelpSearchInfo) searchInfo;
        HelpDetailActivity.start(this, helpSearchInfo.getAskId(), helpSearchInfo.getCategoryName());

        UsageStatsUtils.onEventWithValue("click_search_help_list", "HelpSearchActivity", "ask_id", String.valueOf(helpSearchInfo.getAskId()));
        historyPresenter.saveSearchHistory(helpSearchInfo);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        setUserKey("page_activity_search_activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first, then the search field gets the help-specific hint.
        boolean ret = super.onCreateOptionsMenu(menu);
        searchEditText.setHint(StringRes.helpSearchHint);
        return ret;
    }
}
