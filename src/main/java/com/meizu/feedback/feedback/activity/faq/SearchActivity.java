/*
 * Drives an FAQ search screen on top of BaseRecyclerActivity. Each edit of the search field runs
 * performSearch unless skipping is switched on. performSearch either hands the trimmed query to
 * the presenter's loadData or clears and hides the result list. The presenter built in
 * createPresenter installs a SearchDataNet source on each refresh, and onDataLoaded shows the
 * empty view whenever the presenter's list ends up empty. Tapping a result opens FaqDetailActivity
 * with its id and category name and records usage events, and subclasses can react through the
 * empty hooks onEditorActionPerformed and onSearchResultClicked.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.common.widget.SearchEditText;
import com.meizu.feedback.feedback.entity.faq.FaqTitleInfo;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import app.adapter.BaseItemAdapter;
import app.feedback.ui.FaqTitleListAdapter;
import app.feedback.faq.SearchDataNet;
import presenter.BaseListPresenter;
import feedback.auth.MzAccountAuthHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseRecyclerActivity {
    private static final String TAG = "SearchActivity";

    protected SearchEditText searchEditText;
    protected ImageView clearButton;
    protected TextView emptyView3;
    /**
     * When true, text changes stop reaching performSearch; onBackPressed sets it so that no text
     * change after back is pressed starts a search.
     */
    private boolean skipTextSearch = false;

    /**
     * Null-safe read of the raw, untrimmed field text, used for analytics; returns an empty string
     * before the field is bound or when it has no text.
     */
    private String getSearchText() {
        if (searchEditText != null && searchEditText.getText() != null) {
            return searchEditText.getText().toString();
        }
        return "";
    }

    /**
     * Decides by the presenter's data list, not by the adapter: an empty result shows emptyView3
     * and any result hides it.
     */
    private void updateEmptyView() {
        Boolean isEmpty = getPresenter().getDataList().isEmpty();
        FeedbackCommonUtils.logInfo(TAG, "updateEmptyView isEmpty =" + isEmpty);
        if (isEmpty) {
            emptyView3.setVisibility(View.VISIBLE);
        } else {
            emptyView3.setVisibility(View.GONE);
        }
    }

    private void bindSearchListeners() {
        // The editor action runs the subclass hook first, then the analytics event is posted for
        // IME_NULL (Enter key or hardware key) and for the keyboard search action.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                FeedbackCommonUtils.logInfo(TAG, "***onEditorAction actionId=" + actionId);
                onEditorActionPerformed(v, actionId, event);
                searchEditText.i(false);
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    postUsageEventForSearchContent();
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs after the hook and the event.
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returning early here leaves the clear button, the list and the empty view
                // exactly as they were.
                if (isSkipTextSearch()) {
                    return;
                }
                performSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Assigns clearButton and searchEditText, which performSearch dereferences, so this has to run
     * before the first text change reaches the listener bound here.
     */
    protected void initSearchTopView() {
        FeedbackCommonUtils.logInfo(TAG, "initSearchTopView");
        clearButton = (ImageView) findViewById(ViewResourceIds.clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, so performSearch then hides the clear
                // button and clears the list, as for any query under two bytes.
                searchEditText.setText("");
            }
        });
        searchEditText = (SearchEditText) findViewById(ViewResourceIds.search_view);
        // 3 is EditorInfo.IME_ACTION_SEARCH, one of the two action ids the editor listener checks
        // before posting the search event.
        searchEditText.setImeOptions(3);
        searchEditText.setBackground(ResourcesCompat.getDrawable(getResources(),
                DrawableRes.search_edit_bg, null));
        searchEditText.setTextColor(getResources().getColor(ColorRes.search_text_color));
        bindSearchListeners();
        searchEditText.i(true);
    }

    public boolean isSkipTextSearch() {
        return skipTextSearch;
    }

    protected void onEditorActionPerformed(TextView v, int actionId, KeyEvent event) {

    }

    protected void onSearchResultClicked(FaqTitleInfo info) {

    }

    /**
     * Length is counted in bytes of the default charset, UTF-8 on Android, not in characters. For
     * example, "a" is 1 byte and clears the list, " ab " trims to "ab" with 2 bytes and loads, and
     * eleven Chinese characters at 3 bytes each give 33 bytes and clear it.
     */
    protected void performSearch() {
        String searchText = searchEditText.getText().toString().trim();
        FeedbackCommonUtils.logInfo(TAG, "***searchText =" + searchText + "length =" + searchText.length());
        boolean isEmpty = TextUtils.isEmpty(searchText);
        // The clear button follows the trimmed text, so a field holding only spaces hides it.
        clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        int length = searchText.getBytes().length;
        if (length >= 2 && length <= 30) {
            saveSearchContent(searchText);
            setListVisible(true);
        } else {
            clearSearchText();
            setListVisible(false);
            emptyView3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the current untrimmed query with the account's user id under the search_content
     * event; called on the search or Enter action and again whenever a result is opened.
     */
    public void postUsageEventForSearchContent() {
        FeedbackCommonUtils.logInfo(TAG, "postUsageEventForSearchContent");
        Map<String, String> extras = new HashMap();
        extras.put("user_id", MzAccountAuthHelper.getUserId(getApplicationContext()));
        extras.put("content", getSearchText());
        UsageStatsUtils.onEventWithParams("search_content", "SearchActivity", extras);
    }

    public void setSkipTextSearch(boolean skipTextSearch) {
        this.skipTextSearch = skipTextSearch;
    }

    /**
     * Does nothing while the base class has no RecyclerView; otherwise toggles it between VISIBLE
     * and GONE.
     */
    protected void setListVisible(boolean flag) {
        if (getRecyclerView() == null) {
            return;
        }
        if (flag) {
            getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Passes the query to the presenter's loadData; no other state in this class is set here.
     */
    public void saveSearchContent(String content) {
        FeedbackCommonUtils.logInfo(TAG, "***getSearchContent =" + content);
        presenter.loadData(content);
    }

    @Override
    public int getLayoutResId() {
        return LayoutResourceIds.activity_search;
    }

    @Override
    public BaseListPresenter createPresenter() {
        FeedbackCommonUtils.logInfo(TAG, "initPresenter");
        // init is left empty, and each onRefresh calls setupData with a new SearchDataNet
        // instance.
        return new BaseListPresenter(this, this, getIntent().getExtras()) {
            @Override
            public void init() {

            }

            @Override
            public void onRefresh() {
                setupData(new SearchDataNet());
            }
        };
    }

    @Override
    public void initVariables() {
        setUserKey("page_activity_search_activity");
    }

    @Override
    public void onInitFinished() {
        FeedbackCommonUtils.logInfo(TAG, "initView");
        initSearchTopView();
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInput();
            }
        });
        emptyView3 = (TextView) findViewById(ViewResourceIds.empty_view);
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        FeedbackCommonUtils.logInfo(TAG, "onFinishUpdateListUI");
        updateEmptyView();
    }

    @Override
    public void onItemIdSelected(Object data) {
        super.onItemIdSelected(data);
        FaqTitleInfo info = (FaqTitleInfo) data;
        Intent intent = new Intent(this, FaqDetailActivity.class);
        intent.putExtra("faq_id", info.getFaqId());
        intent.putExtra("category_name", info.getCategoryName());
        startActivity(intent);
        onSearchResultClicked(info);
        UsageStatsUtils.onEventWithValue("click_search_faq_list", "SearchActivity", "faq_id", String.valueOf(info.getFaqId()));
        postUsageEventForSearchContent();
    }

    @Override
    public void onBackPressed() {
        setSkipTextSearch(true);
        if (searchEditText != null) {
            searchEditText.i(false);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0 is MotionEvent.ACTION_DOWN, so a touch that no view consumes hides the keyboard as it
        // starts; the event is still passed to super.
        if (event.getAction() == 0) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before content is added,
        // which BaseRecyclerActivity.onCreate does first, so this runs before super.
        supportRequestWindowFeature(1);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only empties the list through clearList; the text in the search field is left as it is.
     */
    public void clearSearchText() {
        FeedbackCommonUtils.logInfo(TAG, "***clearSearchContent");
        clearList();
    }

    @Override
    public BaseItemAdapter createAdapter() {
        FaqTitleListAdapter faqTitleListAdapter = new FaqTitleListAdapter(appContext, null);
        return faqTitleListAdapter;
    }
}
