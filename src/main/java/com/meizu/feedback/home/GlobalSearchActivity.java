/*
 * Search screen for knowledge-base content, with a search field in a custom action bar. Each real
 * text change schedules performSearch through a Throttler; by the trimmed text's byte length,
 * performSearch either asks the presenter for results or clears the list. At start the screen
 * shows saved search history followed by a clear-history entry. Tapping a result stores it in
 * history and opens a detail screen chosen by its item type. Back clears the field, stops further
 * text handling and unregisters from ActivityNavigator.
 */
package com.meizu.feedback.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import navigation.ActivityNavigator;

import com.meizu.common.widget.MzPAGEmptyLayout;
import com.meizu.common.widget.SearchEditText;
import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.knowledge.ClearHistoryItem;
import com.meizu.feedback.feedback.entity.knowledge.DocumentItem;
import com.meizu.feedback.feedback.entity.knowledge.FAQ;
import com.meizu.feedback.feedback.entity.knowledge.FAQItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItem;
import com.meizu.feedback.feedback.entity.knowledge.Section;
import com.meizu.feedback.feedback.entity.knowledge.SectionItem;
import com.meizu.feedback.feedback.entity.knowledge.Tutorial;
import com.meizu.feedback.feedback.entity.knowledge.TutorialItem;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.framework.base.activity.CustomFlymeWebViewActivity;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.tutorial.ui.TutorialDetailActivity;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SearchHistoryManageUtils;
import com.meizu.feedback.utils.Throttler;

import app.resources2.LayoutResourceIds;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import app.res2.IdResources;

import flyme.support.v7.app.ActionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.LitePalApplication;

import org.greenrobot.eventbus.Subscribe;

import event.FinishEvent;

import recycler.BaseRecyclerAdapter;
import app.adapter.KnowledgeAdapter;

import presenter.BaseListPresenter;

import network.NetworkUtil;

import searchmodel.SearchModel;

public class GlobalSearchActivity extends BaseRecyclerActivity {
    private View backButton;
    protected ImageView clearButton;
    private View customView;
    private MzPAGEmptyLayout emptyLayout;
    private KnowledgeAdapter adapter;
    private BaseListPresenter listPresenter;
    private SearchModel model;
    protected View noResultView;
    protected SearchEditText searchEdit;
    /**
     * Once true, onTextChanged ignores every edit; only setSuppressed changes it, and
     * onBackPressed sets it.
     */
    private boolean suppressTextChange = false;
    final Throttler searchDebouncer = new Throttler(500L);

    private void initSearchInput() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                searchEdit.i(false);
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text taken just before each change, so that changes which leave the
            // text identical can be told apart.
            private String previousText = null;

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                this.previousText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (isSuppressed()) {
                    return;
                }
                // Identical text is only logged and schedules no search.
                if (Objects.equals(charSequence.toString(), this.previousText)) {
                    FeedbackCommonUtils.logInfo("GlobalSearchActivity", "mSearchEdit ext not changed really:" + this.previousText);
                } else {
                    searchDebouncer.schedule(new Runnable() {
                        @Override
                        public void run() {
                            onSearchTextChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the handbook page address from the device name, the display version and the document
     * id, appended without encoding.
     */
    private String buildHandbookUrl(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://cdn.example/business/system/setting/handbook/index.html?machine=");
        sb.append(SystemPropertiesUtils.getMobileName());
        sb.append("&firmware=");
        sb.append(SystemPropertiesUtils.getDisplayVersion());
        sb.append("#/detail?id=");
        sb.append(str);
        return sb.toString();
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void onBackButtonClick(View view) {
        // Turns immersive mode on in the adapter before leaving, then runs the normal back
        // handling.
        adapter.setImmersive(true);
        onBackPressed();
    }

    private void showEmptyLayout() {
        emptyLayout.m();
    }

    private void loadSearchHistory() {
        List list = SearchHistoryManageUtils.getSearchHistory(this);
        // A null or empty history leaves the list untouched. Otherwise the returned list itself
        // gets a ClearHistoryItem appended at its end before it is shown in immersive mode.
        if (list != null && list.size() > 0) {
            list.add(new ClearHistoryItem());
            getPresenter().setDataList(list);
            adapter.setImmersive(true);
            getPresenter().getListener().updateUI(list);
        }
    }

    private void performSearch() {
        // The clear button is shown only for non-blank trimmed text.
        String trim = searchEdit.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(trim);
        clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Length is counted in bytes of the default charset, not in characters. For example, "a"
        // is 1 byte and falls into the final branch, "abc" is 3 bytes and is searched, and 31
        // ASCII letters exceed 30.
        int length = trim.getBytes().length;
        adapter.setImmersive(false);
        if (length >= 2 && length <= 30) {
            saveSearchKeyword(trim);
            setResultVisible(true);
            return;
        }
        if (length > 30) {
            // Over-long input clears the list. The no-result view is shown only when the network
            // is available and the view is not already visible, so showEmptyLayout is not run
            // twice.
            reloadData();
            if (NetworkUtil.isNetworkAvailable(getApplication()) && !isViewVisible(noResultView)) {
                noResultView.setVisibility(View.VISIBLE);
                showEmptyLayout();
            }
            setResultVisible(false);
            return;
        }
        // Input under 2 bytes, including blank input, clears the list and hides both the no-result
        // view and the results.
        reloadData();
        noResultView.setVisibility(View.GONE);
        setResultVisible(false);
    }

    private void updateEmptyView() {
        // Runs after each load. An empty result list shows the no-result view once; a non-empty
        // one hides it.
        if (Boolean.valueOf(getPresenter().getDataList().isEmpty())) {
            if (!isViewVisible(noResultView)) {
                noResultView.setVisibility(View.VISIBLE);
                showEmptyLayout();
                return;
            }
            return;
        }
        noResultView.setVisibility(View.GONE);
    }

    /**
     * Only clears the list; no new load is started.
     */
    public void reloadData() {
        clearList();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The adapter is kept in a field so other methods can switch its immersive mode.
        adapter = new KnowledgeAdapter(appContext, StringResourceIds.search_result_item, null);
        return adapter;
    }

    protected void initSearchViews() {
        clearButton = (ImageView) customView.findViewById(ViewResourceIds.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        searchEdit = (SearchEditText) customView.findViewById(ViewResourceIds.search_edit);
        searchEdit.setImeOptions(3);
        initSearchInput();
        searchEdit.requestFocus();
        searchEdit.setHint(StringRes.search_hint);
    }

    public boolean isSuppressed() {
        return suppressTextChange;
    }

    /**
     * Protected hook for subclasses; the throttled text-change runnable calls it.
     */
    protected void onSearchTextChanged() {
        performSearch();
    }

    public void setSuppressed(boolean z) {
        suppressTextChange = z;
    }

    protected void setResultVisible(boolean z) {
        // Does nothing when there is no RecyclerView.
        if (getRecyclerView() == null) {
            return;
        }
        if (z) {
            getRecyclerView().setVisibility(View.VISIBLE);
        } else {
            getRecyclerView().setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this asks the presenter to load results for the query, then records a
     * usage event that carries the query text.
     */
    public void saveSearchKeyword(String str) {
        presenter.loadData(str);
        UsageStatsUtils.onEventWithValue("support_search", "GlobalSearchActivity", "content", str);
    }

    @Override
    public int getLayoutResId() {
        return StringResourceIds.activity_global_search;
    }

    @Override
    public BaseListPresenter createPresenter() {
        model = new SearchModel();
        // The presenter skips init, and each refresh loads data through the SearchModel created
        // above.
        listPresenter = new BaseListPresenter(this, this, getIntent().getExtras()) {
            @Override
            public void init() {
            }

            @Override
            public void onRefresh() {
                setupData(model);
            }
        };
        return listPresenter;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void onInitFinished() {
        // customView is set only in showBackNavigation, so this relies on that having run first;
        // otherwise the lookup on a null view throws.
        initSearchViews();
        getRecyclerView().Z0();
        getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // Any scroll state change hides the soft keyboard.
                hideSoftInput();
            }
        });
        noResultView = findViewById(ViewResourceIds.no_result_view);
        // Stays hidden until a search returns nothing.
        noResultView.setVisibility(View.GONE);
        emptyLayout = (MzPAGEmptyLayout) findViewById(ViewResourceIds.empty_layout);
        setListPadding(appContext.getResources().getInteger(LayoutResourceIds.list_padding_start), appContext.getResources().getInteger(LayoutResourceIds.list_padding_end));
        removeSpacingDecoration();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        updateEmptyView();
    }

    @Override
    public void onItemIdSelected(Object obj) {
        super.onItemIdSelected(obj);
        if (obj instanceof KnowledgeBaseItem) {
            KnowledgeBaseItem knowledgeBaseItem = (KnowledgeBaseItem) obj;
            // Each item object is written to search history at most once, guarded by its saved
            // flag.
            if (!knowledgeBaseItem.isSavedHistory()) {
                knowledgeBaseItem.setSavedHistory(true);
                SearchHistoryManageUtils.saveSearchResult(LitePalApplication.getContext(), knowledgeBaseItem);
            }
            // Type 1 opens a handbook document, type 2 a FAQ, type 3 a tutorial section and type 4
            // a whole tutorial. Type 6 clears history, type 0 does nothing more, and any other
            // type is logged. Each cast relies on the type matching the item's class.
            int itemType = knowledgeBaseItem.getItemType();
            if (itemType != 0) {
                if (itemType != 1) {
                    if (itemType != 2) {
                        if (itemType != 3) {
                            if (itemType != 4) {
                                if (itemType != 6) {
                                    Log.e("GlobalSearchActivity", "Invalid view type");
                                } else if (getRecyclerView() != null) {
                                    // After a 300 ms delay, clears stored history and empties the
                                    // adapter if it still exists.
                                    getRecyclerView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            SearchHistoryManageUtils.clearSearchHistory(LitePalApplication.getContext());
                                            if (adapter != null) {
                                                adapter.setData(null);
                                            }
                                        }
                                    }, 300L);
                                }
                            } else {
                                Tutorial tutorial = ((TutorialItem) knowledgeBaseItem).getTutorial();
                                TutorialDetailActivity.start(this, tutorial.getTutorialId().toString(), tutorial.getTitle());
                            }
                        } else {
                            Section section = ((SectionItem) knowledgeBaseItem).getSection();
                            TutorialDetailActivity.start(this, section.getTutorialId().toString(), section.getTutorialTitle(), section.getId());
                            UsageStatsUtils.onEventWithValue("support_search", "GlobalSearchActivity", "type", "0");
                        }
                    } else {
                        FAQ faq = ((FAQItem) knowledgeBaseItem).getFaq();
                        FaqDetailActivity.start(this, faq.getId(), faq.getCname());
                        UsageStatsUtils.onEventWithValue("support_search", "GlobalSearchActivity", "type", "2");
                    }
                } else {
                    CustomFlymeWebViewActivity.actionStart(this, null, buildHandbookUrl(String.valueOf(((DocumentItem) knowledgeBaseItem).getDocument().getId())), true, true, true, true, "page_manual", "manual_pv", "manual_durate");
                    // The handbook event carries the same device name and version that were put
                    // into the page address.
                    Map hashMap = new HashMap();
                    String mobileName = SystemPropertiesUtils.getMobileName();
                    hashMap.put("device",mobileName);
                    String displayVersion = SystemPropertiesUtils.getDisplayVersion();
                    hashMap.put("version",displayVersion);
                    UsageStatsUtils.onEventWithParams("support_handbook", "GlobalSearchActivity", hashMap);
                    UsageStatsUtils.onEventWithValue("support_search", "GlobalSearchActivity", "type", "1");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (searchEdit != null) {
            // The field is cleared before suppression is switched on, then the screen unregisters
            // from ActivityNavigator, pairing with the registration in showBackNavigation.
            searchEdit.setText("");
            searchEdit.clearFocus();
        }
        setSuppressed(true);
        ActivityNavigator.unregister(this);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }

    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {
        String str = "onFinishEvent";
        FeedbackCommonUtils.logInfo("GlobalSearchActivity",str);
        // Only screens started with the help_entrance extra set to true finish on this event; the
        // extra defaults to false.
        if (getIntent().getBooleanExtra("help_entrance", false)) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch down anywhere hides the keyboard; the event still reaches the base handler.
            hideSoftInput();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void showBackNavigation() {
        ActionBarUtils.setStatusBarLight(this, true);
        // Inflates the custom search bar that initSearchViews and the back button later read from.
        customView = getLayoutInflater().inflate(IdResources.search_action_bar, null, false);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.E(false);
        supportActionBar.F(true);
        supportActionBar.I(false);
        supportActionBar.setCustomView(customView);
        backButton = customView.findViewById(ViewResourceIds.search_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackButtonClick(view);
                }
            });
        }
        ActivityNavigator.register(this);
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        // History is shown only after the base post-init has run.
        loadSearchHistory();
    }

    @Override
    protected void initLoadingStatusView() {
        LoadingStatusView loadingStatusView = (LoadingStatusView) findViewById(ViewResourceIds.loading_status_view);
        // The view is stored even when null, and nothing further happens in that case. The
        // no-network status is set only if the network is unavailable at this moment.
        setLoadingStatusView(loadingStatusView);
        if (loadingStatusView == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
            loadingStatusView.setStatus(LoadingStatusView.STATUS_NO_NETWORK);
        }
    }
}
