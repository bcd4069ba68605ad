/*
 * Builds a search screen on top of a recycler-list activity. The action-bar search box drives a
 * results list, and a second list shows stored history keywords below a hot-label section. Each
 * text change trims the query and, by its byte length, sends it to the list presenter's search,
 * blanks the results as too long, or returns to the history and hot-label view. A SearchPresenter
 * created in initVariables loads hot labels and history and feeds setHotSearchLabelView and
 * updateHistoryKeywords. initSearchTopView reads searchContainer, so showBackNavigation must
 * inflate it first, and initViews2 needs historyHeaderView already inflated.
 */
package com.meizu.feedback.framework.base.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.ActivityNavigator;

import contract.SearchView;

import holder.ViewHolder;

import com.meizu.common.widget.LabelLayout;
import com.meizu.common.widget.SearchEditText;
import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.adapter.BaseItemAdapter;

import com.meizu.feedback.R;

import feedback.auth.MzAccountAuthHelper;
import feedback.presenter2.SearchPresenter;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.NetworkUtil;

import presenter.BaseListPresenter;

import util.ListUtils;

public abstract class BaseSearchActivity extends BaseRecyclerActivity implements SearchView{

    protected SearchEditText searchEditText;
    /**
     * Adapter of history keyword strings for searchListView; it is separate from the base class's
     * results adapter.
     */
    protected BaseItemAdapter adapter2;
    private View backView;
    /**
     * List of history keywords. It is shown in place of the results list and hidden while results
     * are visible.
     */
    protected MzRecyclerView searchListView;
    /**
     * Header layout inflated without a parent; the hot-search and history views are looked up in
     * it.
     */
    private View historyHeaderView;
    private RelativeLayout hotSearchLayout;
    private RelativeLayout historyKeywordView;
    private LoadingStatusView loadingStatusView;
    /**
     * While true, text changes skip updateSearchResult; onBackPressed sets it before the activity
     * exits.
     */
    private boolean isSearching = false;

    /**
     * Read only in initRecyclerView2, so a call to setShowHistory after onInitFinished has no
     * effect on whether the history adapter is attached.
     */
    private boolean showHistory = true;
    private SearchPresenter searchPresenter;
    protected View emptyView2;
    /**
     * When true, hotSearchLayout becomes a header of adapter2, and item positions then have
     * getHeaderCount() subtracted.
     */
    private boolean addHeaderView = false;
    private TextView clearHistoryButton;
    private TextView hotSearchTitle;
    private LabelLayout hotSearchLabelLayout;
    protected ImageView clearButton;
    private View searchContainer;

    /**
     * Wires both listeners onto searchEditText; initSearchTopView calls this right after looking
     * the field up.
     */
    private void setupSearchListeners() {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                FeedbackCommonUtils.logInfo("BaseSearchActivity", "***onEditorAction actionId="+actionId);
                onSearchEditorAction(v,actionId,event);
                searchEditText.i(false);
                // Usage is posted when the editor reports Enter or the search action. Returning
                // false leaves the IME's default handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    postSearchUsageEvent();
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suppresses query handling once the screen is leaving, so text cleared during
                // exit starts no search.
                if (isSearching()) {
                    return;
                }
                onSearchTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }
    /**
     * Hook for subclasses; an override that skips super also skips the search and visibility
     * switching.
     */
    protected void onSearchTextChanged() {
        updateSearchResult();
    }
    protected void onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    }


    /**
     * position is a data index with header rows already subtracted by the caller. The keyword is
     * read and removed from the presenter's records before removeItem, because afterwards that
     * index points at another item or none.
     */
    private void deleteHistoryKeyword(int position) {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "deleteHistoryKeyword position ="+position);
        searchPresenter.removeHistoryRecord((String)adapter2.getItem(position));
        adapter2.removeItem(position);
        // The Handler is bound to the calling thread's looper, so the emptiness check runs after
        // the current event finishes. The history section hides once its last keyword is gone.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                setHistoryKeywordViewVisibility(!adapter2.isEmpty());
            }
        });
    }

    public boolean isSearching() {
        return isSearching;
    }

    public void setSearching(boolean searching) {
        isSearching = searching;
    }

    /**
     * After the base class handles loaded results, the empty view is switched to match the
     * presenter's data list.
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "onFinishUpdateListUI");
        updateEmptyView();
    }

    /**
     * Chosen results go to the subclass's bindSearchResult, and a usage event with the current
     * text is sent.
     */
    @Override
    public void onItemIdSelected(Object itemId) {
        super.onItemIdSelected(itemId);
        bindSearchResult(itemId);
        postSearchUsageEvent();
    }

    protected abstract void bindSearchResult(Object itemId);

    /**
     * Null-safe read of the raw, untrimmed box text; returns "" when the field or its text is
     * missing.
     */
    private String getSearchText() {
        String searchText = "";
        if (searchEditText != null && searchEditText.getText() != null) {
            searchText = searchEditText.getText().toString();
        }
        return searchText;
    }

    /**
     * Requires historyHeaderView to be inflated, since all four views are looked up inside it.
     */
    private void initHotSearchViews() {
        hotSearchLayout = (RelativeLayout) historyHeaderView.findViewById(R.id.hot_search_layout);
        hotSearchLayout.setOnClickListener(null);

        hotSearchLabelLayout = (LabelLayout) historyHeaderView.findViewById(R.id.hot_search_label_layout);
        hotSearchTitle = (TextView) historyHeaderView.findViewById(R.id.hot_search_title);

        clearHistoryButton = (TextView) historyHeaderView.findViewById(R.id.clear_history_btn);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresenter.clearHistory();
            }
        });
    }

    private void initViews2() {
        initHotSearchViews();
        initRecyclerView2();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Title and label layout are always toggled together, using GONE so hidden labels take no
     * space.
     */
    private void setHotSearchLabelViewVisibility(boolean visibility) {
        FeedbackCommonUtils.logDebug("BaseSearchActivity", "setHotSearchLabelViewVisibility visibility ="+visibility);
        if (visibility) {
            hotSearchTitle.setVisibility(View.VISIBLE);
            hotSearchLabelLayout.setVisibility(View.VISIBLE);
        } else {
            hotSearchTitle.setVisibility(View.GONE);
            hotSearchLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the label list up from 150 px below its place to its resting position over 384 ms on
     * an easing curve. If the view is absent, it logs and does nothing.
     */
    private void showLabelAnimation() {
        View labelRootView = findViewById(R.id.search_label_recyclerview);
        if (labelRootView == null) {
            FeedbackCommonUtils.logInfo("BaseSearchActivity", "Error labelRootView is null");
            return;
        }
        labelRootView.setTranslationY(150);
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(labelRootView).translationY(0);
        viewPropertyAnimatorCompat.setDuration(384L);
        viewPropertyAnimatorCompat.setInterpolator(PathInterpolatorCompat.create(0.12f, 0f, 0.1f, 1f));
        viewPropertyAnimatorCompat.start();
    }

    /**
     * The clear button follows the trimmed text, so a query of only spaces hides it.
     */
    private void updateSearchResult() {
        String searchText = searchEditText.getText().toString().trim();
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "***searchText ="+searchText+"length ="+searchText.length());
        if (TextUtils.isEmpty(searchText)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // Length is measured in bytes of the default charset
        int length = searchText.getBytes().length;
        // Byte-length examples: "ab" is 2 bytes and is searched; "a" is 1 byte and shows history
        // and hot labels; 31 ASCII letters are cut off as too long. Under UTF-8 one CJK character
        // already counts 3 bytes.
        if (length >= 2 && length <= 30) {
            saveSearchContent(searchText);
            hotSearchLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            setListVisibility(true);
        } else if (length > 30) {
            clearSearchContent();
            // For a too-long query the results are cleared, and the empty view is shown only when
            // the network is reported available.
            if (NetworkUtil.isNetworkAvailable(getApplication())) {
                emptyView2.setVisibility(View.VISIBLE);
            }
            hotSearchLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            setListVisibility(false);
        } else {
            clearSearchContent();
            hotSearchLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            emptyView2.setVisibility(View.GONE);
            setListVisibility(false);
            hideNoNetworkView();
        }
    }

    /**
     * Called after each load; an empty presenter list shows emptyView2, otherwise it is hidden.
     */
    private void updateEmptyView() {
        Boolean isEmpty = getPresenter().getDataList().isEmpty();
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "updateEmptyView isEmpty ="+isEmpty);
        if (isEmpty) {
            emptyView2.setVisibility(View.VISIBLE);
        } else {
            emptyView2.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the hot labels from scratch, removing old ones first. Every element is cast to
     * SearchLabelInfo, so any other type throws. Each label's click passes its own info to
     * onHotLabelClick. An empty or null-checked-empty list leaves no labels and hides the section.
     */
    private void updateHotSearchLabelView(List list) {
        if (hotSearchLabelLayout == null) {
            return;
        }
        if (hotSearchLabelLayout.getChildCount() > 0) {
            hotSearchLabelLayout.removeAllViews();
        }
        for (final SearchLabelInfo info : (List<SearchLabelInfo>) list) {
            String content = info.getLabelName();
            TextView hotTextView = hotSearchLabelLayout.c(content);
            hotTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.download_text_size));
            hotTextView.setTextColor(getResources().getColor(R.color.mc1));
            hotTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHotLabelClick(info);
                }
            });
        }
        FeedbackCommonUtils.logDebug("BaseSearchActivity", "updateHotSearchLabelView, mIsShowHistory = "+showHistory);
        setHotSearchLabelViewVisibility(!ListUtils.isEmpty(list));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback_search;
    }

    /**
     * The hot-label request goes out first. The status view is then found and set to loading, and
     * setHotSearchLabelView later hides it.
     */
    public void loadData() {
        searchPresenter.loadHotSearchLabels();
        initLoadingStatusView();
    }

    /**
     * No-op until initLoadingStatusView has found the status view.
     */
    public void hideNoNetworkView() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "hideNoNetWorkView");
        if (loadingStatusView != null) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_NONE);
        }
    }

    /**
     * Sets up the history list. The adapter is attached only when showHistory is true. The list
     * starts hidden unless there is no hot-search data and the results list is gone. All three
     * sections start hidden until data arrives.
     */
    public void initRecyclerView2() {
        historyKeywordView = (RelativeLayout) historyHeaderView.findViewById(R.id.history_keyword_layout);
        adapter2 = createSearchAdapter();
        searchListView = (MzRecyclerView) findViewById(R.id.search_listView);
        if (searchListView != null) {
            if (showHistory) {
                searchListView.setAdapter(adapter2);
            }
            searchListView.setLayoutManager(new LinearLayoutManager(appContext));
            searchListView.setSelector(new ColorDrawable(0));
            if (addHeaderView) {
                adapter2.addHeaderView(hotSearchLayout);
            }

            searchListView.setOnItemClickListener(new MzRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    // Clicks on header rows give a negative index and are ignored; getItem
                    // failures are logged and the click dropped.
                    final int itemPosition = position - adapter2.getHeaderCount();
                    if (itemPosition < 0) {
                        FeedbackCommonUtils.logInfo("BaseSearchActivity", "Error itemPosition is "+itemPosition);
                        return;
                    }
                    String keyword = null;
                    try {
                        keyword = (String)adapter2.getItem(itemPosition);
                    } catch (Exception e) {
                        FeedbackCommonUtils.logInfo("BaseSearchActivity", "Error onItemClick Exception e "+e);
                        return;
                    }
                    if (keyword != null) {
                        // The trimmed keyword is parsed into a SearchLabelInfo and handed to the
                        // subclass hook, which may receive null if parsing yields none.
                        keyword = keyword.trim();
                        SearchLabelInfo info = searchPresenter.parseSearchLabel(keyword);
                        onSearchItemClick(info);
                    } else {
                        FeedbackCommonUtils.logInfo("BaseSearchActivity", "keyword is null! position is " + position);
                    }
                }
            });
            searchListView.setVisibility(View.GONE);
            if (!searchPresenter.hasHotSearchData() && getRecyclerView() != null && getRecyclerView().getVisibility() == View.GONE) {
                searchListView.setVisibility(View.VISIBLE);
            }
            searchListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Ensures the shadow drawable is loaded and handed over only once each time the
                // list leaves the top. At the top, null is passed and the flag resets.
                boolean drawableShown = false;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    boolean top = !searchListView.canScrollVertically(-1);
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar == null) {
                        return;
                    }
                    if (top) {
                        actionBar.A(null);
                        drawableShown = false;
                    } else {
                        if (!drawableShown) {
                            drawableShown = true;
                            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mz_action_bar_shadow_sdk_l2, null);
                            actionBar.A(drawable);
                        }
                    }
                }
            });
        }
        setHotSearchLabelViewVisibility(false);
        setHistoryKeywordViewVisibility(false);
        setListVisibility(false);
    }

    /**
     * Sends the query to the list presenter's search; nothing is stored here.
     */
    public void saveSearchContent(String searchContent) {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "***getSearchContent ="+searchContent);
        getPresenter().search(searchContent);
    }

    /**
     * clear search content
     */
    public void clearSearchContent() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "***clearSearchContent");
        clearList();
    }

    /**
     * Hook for subclasses; the default ignores hot-label clicks.
     */
    public void onHotLabelClick(SearchLabelInfo info) {
    }

    public abstract SearchPresenter createSearchPresenter();

    @Override
    public abstract BaseItemAdapter createAdapter() ;
    public abstract IRequestData getSearchRequestData();
    /**
     * Hook for subclasses; the default ignores history-item clicks.
     */
    public void onSearchItemClick(SearchLabelInfo infoName) {
    }

    /**
     * Safe to call before initRecyclerView2; it returns early while historyKeywordView is null.
     */
    protected void setHistoryKeywordViewVisibility(boolean visibility) {
        if (historyKeywordView == null) {
            return;
        }
        FeedbackCommonUtils.logDebug("BaseSearchActivity", "setHistoryKeywordViewVisibility visibility ="+visibility);
        if (visibility) {
            historyKeywordView.setVisibility(View.VISIBLE);
        } else {
            historyKeywordView.setVisibility(View.GONE);
        }
    }

    /**
     * Each row holds a stored keyword string that is parsed into a label. Rows whose parse returns
     * null are left unbound. The delete button converts the row's adapter position into a data
     * index by subtracting header rows.
     */
    protected BaseItemAdapter createSearchAdapter() {
        return new BaseItemAdapter(appContext, R.layout.item_search_history) {
            protected void convertKeyword(final ViewHolder holder, String keyword) {
                SearchLabelInfo info = searchPresenter.parseSearchLabel(keyword);
                if (info == null) {
                    return;
                }
                holder.setText(R.id.history_keyword_text, info.getLabelName());
                holder.setOnClickListener(R.id.history_keyword_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteHistoryKeyword(holder.getAdapterPosition() - adapter2.getHeaderCount());
                    }
                });
            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                convertKeyword(holder, (String) item);
            }
        };
    }

    /**
     * Controls the base class's results list, not searchListView.
     */
    protected void setListVisibility(boolean visibility) {
        if (getRecyclerView() == null) {
            return;
        }
        if (visibility) {
            getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Returning false means no options menu is displayed on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Results presenter for the base list. init does nothing, and every refresh calls
     * getSearchRequestData() again, so the request reflects the subclass's state at refresh time.
     */
    @Override
    public BaseListPresenter createPresenter() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "initPresenter");
        return new BaseListPresenter(this, this , getIntent().getExtras()) {
            @Override
            public void init() {
            }

            @Override
            public void onRefresh() {
                setupData(getSearchRequestData());
            }
        };
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    protected void clearSearchHistory() {
        if (searchPresenter != null) {
            searchPresenter.clearHistory();
        }
    }

    /**
     * Replaces all history rows; the section is visible exactly when the new list is non-empty.
     */
    @Override
    public void updateHistoryKeywords(List historyKeywords) {
        FeedbackCommonUtils.logDebug("BaseSearchActivity", "updateHistoryKeywords historyKeywords ="+historyKeywords);
        this.adapter2.setData(historyKeywords);
        setHistoryKeywordViewVisibility(!ListUtils.isEmpty(historyKeywords));
    }

    /**
     * Called with the hot-label response. list.toString() means a null list throws. The history
     * list is shown only while the results list is GONE.
     */
    @Override
    public void setHotSearchLabelView(List list) {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "setHotSearchLabelView cancelLoading, info = " + list.toString());
        loadingStatusView.hide();
        updateHotSearchLabelView(list);
        if (getRecyclerView() != null && getRecyclerView().getVisibility() == View.GONE) {
            searchListView.setVisibility(View.VISIBLE);
        } else {
            searchListView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the search presenter here, ahead of onInitFinished, because loadData and the click
     * handlers all call it.
     */
    @Override
    public void initVariables() {
        searchPresenter = createSearchPresenter();
    }

    /**
     * Order matters: the search bar is built first, then the results list hides the keyboard on
     * any scroll-state change. The header is inflated before initViews2 reads it, and data loads
     * last.
     */
    @Override
    public void onInitFinished() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "initView");
        initSearchTopView();
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInput();
            }
        });
        historyHeaderView = getLayoutInflater().inflate(R.layout.acitivity_feedback_hot_header_layout, null);
        emptyView2 = findViewById(R.id.search_list_empty_view);
        initViews2();
        loadData();
    }

    /**
     * A reload shows loading at once, then after 500 ms on the main handler flags no network if
     * none is available. It still requests the hot labels in both cases.
     */
    @Override
    protected void initLoadingStatusView() {
        loadingStatusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
        if (loadingStatusView == null) {
            return;
        }
        loadingStatusView.setOnReloadListener(new LoadingStatusView.OnReloadListener() {
            @Override
            public void onReload() {
                if (loadingStatusView != null) {
                    loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
                                loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
                            }
                            searchPresenter.loadHotSearchLabels();
                        }
                    };
                    Handler handler = FeedbackCommonUtils.getMainHandler();
                    handler.postDelayed(runnable, 500);
                }
            }
        });
        loadingStatusView.setStatus(LoadingStatusView.STATUS_LOADING);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Clearing the box triggers the text watcher, which returns to the history view unless
     * isSearching is set.
     */
    protected void initSearchTopView() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "initSearchTopView mSearchLayoutContainer ="+searchContainer);
        clearButton = (ImageView) searchContainer.findViewById(R.id.action_bar_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        searchEditText = (SearchEditText) searchContainer.findViewById(R.id.search_edit_text);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setupSearchListeners();
        searchEditText.i(true);
    }

    /**
     * Logs the untrimmed box text with the account's user id under the "search_content" event.
     */
    public void postSearchUsageEvent() {
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "postUsageEventForSearchContent");
        Map map = new HashMap();
        map.put("user_id", MzAccountAuthHelper.getUserId(getApplicationContext()));
        map.put("content", getSearchText());
        UsageStatsUtils.onEventWithParams("search_content", "BaseSearchActivity", map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.onDestroy();
        }
    }

    /**
     * Sets the flag before the base back handling so that text changes during exit trigger no
     * search.
     */
    @Override
    public void onBackPressed() {
        setSearching(true);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (searchPresenter != null) {
            searchPresenter.onVisibilityChanged(true);
        }
        super.onPause();
    }

    /**
     * Registers a one-shot pre-draw listener that removes itself on first call and starts the
     * label animation. Returning false cancels that drawing pass.
     */
    @Override
    protected void onResume() {
        if (searchPresenter != null) {
            searchPresenter.onVisibilityChanged(false);
        }
        super.onResume();
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                showLabelAnimation();
                return false;
            }
        });
    }

    /**
     * The activity receives touches that no view consumed, so a tap on empty space hides the
     * keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Inflates the search bar layout into searchContainer, which initSearchTopView later reads.
     * The back view, if present, routes to onBackPressed, which also sets isSearching.
     */
    @Override
    public void showBackNavigation() {
        ActionBarUtils.setStatusBarLight(this, true);
        searchContainer = getLayoutInflater().inflate(R.layout.activity_feedback_search_bar, null, false);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.E(false);
        actionBar.F(true);
        actionBar.I(false);
        actionBar.C(searchContainer);
        backView = searchContainer.findViewById(R.id.action_bar_back_view);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked(v);
                }
            });
        }
        ActivityNavigator.register(this);
        FeedbackCommonUtils.logInfo("BaseSearchActivity", "initActionBar mSearchLayoutContainer ="+searchContainer);
    }
}
