/*
 * Variant of the FAQ search screen that draws results and history as grouped cards. updateUI tags
 * each result's embedded type by position (0 for the first, 2 for the last, 1 in between), puts
 * one shared header with embedded type 4 at the front and passes the list to a
 * SearchResultGroupAdapter. History keywords arrive as JSON strings of SearchLabelInfo;
 * updateHistoryKeywords re-tags them the same way, appends a shared footer of item type 6 and
 * gives the strings to the base class's adapter2. createSearchAdapter builds an adapter for such
 * strings that parses each one with fastjson to choose its view type, embedded type and binding,
 * and its footer row clears the history when tapped. Opening a FAQ records the label in history
 * with embedded type 3.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import app.adapter.BaseItemAdapter;
import adapter.SearchResultGroupAdapter;
import recycler.BaseRecyclerAdapter;
import holder.ViewHolder;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.framework.base.activity.BaseSearchActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import faq.presenter.FaqSearchPresenter;
import request.HotSearchRequest;
import request.SearchRequest;

import feedback.presenter2.SearchPresenter;

import flyme.support.v7.widget.MzRecyclerView;

import util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchNewActivity extends BaseSearchActivity {
    private SearchResultGroupAdapter adapter;
    /**
     * History rows as JSON strings, cleared and rebuilt on every updateHistoryKeywords call.
     */
    private ArrayList searchItems = new ArrayList();
    /**
     * Footer created once and reused; it is serialized again on each history update.
     */
    private SearchLabelInfo moreItem = null;
    /**
     * Header created once and reused; it is inserted again at index 0 of each result list.
     */
    private DataSupportBase headerItem = null;
    private FaqSearchPresenter searchPresenter;

    private void openFaqDetail(SearchLabelInfo searchLabelInfo) {
        FeedbackCommonUtils.logInfo("HomeSearchActivity", "enterFaqDetailActivity");
        if (searchLabelInfo == null) {
            return;
        }
        Intent intent = new Intent(this, FaqDetailActivity.class);
        intent.putExtra("faq_id", searchLabelInfo.getLabelId());
        intent.putExtra("category_name", searchLabelInfo.getLabelName());
        startActivity(intent);
        // The label object itself is changed to embedded type 3 before it is stored in history.
        searchLabelInfo.setEmbeddedType(3);
        this.searchPresenter.addHistoryRecord(searchLabelInfo);
    }

    private void setupItemClick() {
        MzRecyclerView listView = getRecyclerView();
        setListPadding(20, 20);
        listView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i, long j) {
                // The adapter handles the click first; the cache step runs after, and any
                // exception from the lookup or the cache call is only logged.
                HomeSearchNewActivity.this.adapter.handleResultClick(i);
                try {
                    HomeSearchNewActivity.this.searchPresenter.addSearchResultToCache(HomeSearchNewActivity.this.adapter.getResultInfo(i));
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
        // Unlike the single-list search screen, no divider spacing is adjusted here.
        this.adapter.setResultList(getAdapter().getData());
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Starts with no data; results arrive through setResultList.
        SearchResultGroupAdapter searchResultAdapter = new SearchResultGroupAdapter(this, StringResourceIds.y1, null);
        this.adapter = searchResultAdapter;
        return searchResultAdapter;
    }

    @Override
    protected BaseItemAdapter createSearchAdapter() {
        return new BaseItemAdapter(this.appContext, StringResourceIds.y1) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                // View type 6 inflates its own layout for the footer row; every other type uses
                // the regular row layout.
                return i == 6 ? new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(StringResourceIds.V0, viewGroup, false)) : new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(StringResourceIds.y1, viewGroup, false));
            }

            protected void bindSearchLabel(ViewHolder viewHolder, String str) {
                // A string that fails to parse is skipped silently, leaving that row unbound.
                try {
                    SearchLabelInfo searchLabelInfo = (SearchLabelInfo) JSON.parseObject(str, SearchLabelInfo.class);
                    // Regular rows show the label name; the type-6 footer instead clears the
                    // search history when tapped.
                    if (searchLabelInfo.getItemType() != 6) {
                        viewHolder.setText(ViewResourceIds.Q1, searchLabelInfo.getLabelName());
                    } else {
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HomeSearchNewActivity.this.clearSearchHistory();
                            }
                        });
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public int getItemViewType(int i) {
                try {
                    // Each call parses the element again; data that does not parse falls back to
                    // view type 0.
                    return ((SearchLabelInfo) JSON.parseObject((String) mData.get(i), SearchLabelInfo.class)).getItemType();
                } catch (Exception unused) {
                    return 0;
                }
            }

            @Override
            public int immersiveItemType(int i) {
                try {
                    // Falls back to 1, the same embedded type used for middle items.
                    return ((SearchLabelInfo) JSON.parseObject((String) mData.get(i), SearchLabelInfo.class)).embeddedType;
                } catch (Exception unused) {
                    return 1;
                }
            }

            @Override
            protected void convert(ViewHolder viewHolder, Object obj) {
                bindSearchLabel(viewHolder, (String) obj);
            }
        };
    }

    @Override
    public SearchPresenter createSearchPresenter() {
        FaqSearchPresenter faqSearchPresenter = new FaqSearchPresenter(this, this);
        this.searchPresenter = faqSearchPresenter;
        faqSearchPresenter.setHotSearchRequest(new HotSearchRequest());
        return this.searchPresenter;
    }

    @Override
    public IRequestData getSearchRequestData() {
        Intent intent = getIntent();
        int i = 1;
        if (intent != null) {
            i = getIntent().getIntExtra("search_type", 1);
        }
        FeedbackCommonUtils.logInfo("HomeSearchActivity", "getDataNet searchType = " + i);
        return new SearchRequest(i);
    }

    @Override
    public void initRecyclerView2() {
        super.initRecyclerView2();
        // searchListView comes from the base class and may be null; Z0 is called only when it is
        // present.
        MzRecyclerView mzRecyclerView = this.searchListView;
        if (mzRecyclerView != null) {
            mzRecyclerView.Z0();
        }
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
        // A null list skips the tagging and header and goes to the adapter as null.
        if (list != null) {
            if (this.headerItem == null) {
                DataSupportBase dataSupportBase = new DataSupportBase();
                this.headerItem = dataSupportBase;
                dataSupportBase.setItemType(1);
                this.headerItem.setEmbeddedType(4);
            }
            // size is taken before the header is inserted, so the header is never re-tagged; for
            // three results the list becomes header(4), r0(0), r1(1), r2(2), and a single result
            // gets 0 because the first branch wins.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DataSupportBase item = (DataSupportBase) list.get(i);
                if (i == 0) {
                    item.setEmbeddedType(0);
                } else if (i == size - 1) {
                    item.setEmbeddedType(2);
                } else {
                    item.setEmbeddedType(1);
                }
            }
            // The caller's list is changed in place, gaining the header at the front.
            list.add(0, this.headerItem);
        }
        this.adapter.setResultList(list);
        onDataLoaded();
    }

    @Override
    public void updateHistoryKeywords(List list) {
        // Cleared first, so an empty history leaves no stale rows; the history view is hidden when
        // ListUtils.isEmpty reports the list empty.
        this.searchItems.clear();
        boolean isEmpty = ListUtils.isEmpty(list);
        setHistoryKeywordViewVisibility(!isEmpty);
        if (!isEmpty) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // For two history entries the rows become h0(0), h1(1), then the footer with
                // embedded type 2 and item type 6, so the last real entry keeps 1 because the
                // footer is the last card.
                SearchLabelInfo searchLabelInfo = (SearchLabelInfo) JSON.parseObject((String) list.get(i), SearchLabelInfo.class);
                if (i == 0) {
                    searchLabelInfo.setEmbeddedType(0);
                } else {
                    searchLabelInfo.setEmbeddedType(1);
                }
                this.searchItems.add(JSON.toJSONString(searchLabelInfo));
                // The re-tagged JSON is also written back into the caller's list.
                list.set(i, JSON.toJSONString(searchLabelInfo));
            }
            if (this.moreItem == null) {
                SearchLabelInfo footer = new SearchLabelInfo();
                this.moreItem = footer;
                footer.setEmbeddedType(2);
                this.moreItem.setItemType(6);
            }
            // The footer is appended only when there is history.
            this.searchItems.add(JSON.toJSONString(this.moreItem));
        }
        // When adapter2 is null, searchItems is still rebuilt but nothing is displayed.
        BaseRecyclerAdapter baseListAdapter = this.adapter2;
        if (baseListAdapter != null) {
            baseListAdapter.setData(this.searchItems);
        }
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
        // Z0 is called on the result list as well, after the click listener is set.
        getRecyclerView().Z0();
    }
}
