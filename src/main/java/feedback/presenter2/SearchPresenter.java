/*
 * Backs a search screen: it loads hot search labels over the network and keeps a search history of
 * labels serialized to JSON. clear, save and load on the SearchHistoryCache all use the single key
 * "search_history". Hiding the screen calls save, and showing it reloads entries off the main
 * thread and hands them to the view. Hot labels need setHotSearchRequest first and are delivered
 * through a subscriber that holds the presenter weakly.
 */
package feedback.presenter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import contract.SearchView;

import network.NetworkUtil;

import history.SearchHistoryCache;

import request.HotSearchRequest;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import rx.functions.Action1;

import presenter.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter {
    private HotSearchRequest hotSearchRequest;
    private SearchHistoryCache historyStore = new SearchHistoryCache();
    private Context context;
    private SearchView view;
    private Gson gson = new Gson();

    public SearchPresenter(Activity activity, SearchView searchView) {
        super(activity);
        this.context = activity;
        this.view = searchView;
    }

    private void onSearchLabelsLoaded(List labels) {
        // Called from PresenterSubscriber; the view update sits between beginUpdate and endUpdate.
        this.beginUpdate();
        FeedbackCommonUtils.logInfo("SearchPresenter", "onSubscribeSuccess getSearchLabel");
        this.view.setHotSearchLabelView(labels);
        this.endUpdate();
    }

    @Override
    public void onDestroy() {
        // Only the hot search request is released, and it may never have been set.
        if (this.hotSearchRequest != null) {
            this.hotSearchRequest.onDestroy();
        }

    }

    public void addHistoryRecord(SearchLabelInfo searchLabelInfo) {
        String historyRecord = this.serializeSearchLabel(searchLabelInfo);
        FeedbackCommonUtils.logInfo("SearchPresenter", "addHistoryRecordToCache historyRecord: " + historyRecord);
        // An empty string means a null label or a failed serialization, so nothing is stored.
        if (!TextUtils.isEmpty(historyRecord)) {
            this.historyStore.add(historyRecord);
        }
    }

    public void clearHistory() {
        // The view is given an empty list right after the cache clear call.
        this.historyStore.clear(this.getHistoryKey());
        this.view.updateHistoryKeywords(new ArrayList<>());
    }

    public SearchLabelInfo parseSearchLabel(String label) {
        // Returns null for null or empty input and for JSON that Gson fails to parse; the
        // exception is logged, not thrown.
        if (TextUtils.isEmpty(label)) {
            return null;
        } else {
            SearchLabelInfo info = null;

            try {
                info = (SearchLabelInfo) gson.fromJson(label, SearchLabelInfo.class);
            } catch (Exception e) {
                FeedbackCommonUtils.logInfo("SearchPresenter", "exception: " + e.toString());
            }

            return info;
        }
    }

    public String serializeSearchLabel(SearchLabelInfo searchLabelInfo) {
        // Returns "" for a null label or a Gson failure. addHistoryRecord relies on that empty
        // result to skip storing.
        if (searchLabelInfo != null) {
            try {
                return gson.toJson(searchLabelInfo);
            } catch (Exception e) {
                FeedbackCommonUtils.logInfo("SearchPresenter", "exception: " + e.toString());
            }
        }

        return "";
    }

    public void removeHistoryRecord(String recordKey) {
        this.historyStore.remove(recordKey);
    }

    public String getHistoryKey() {
        return "search_history";
    }

    public SearchHistoryCache getHistoryStore() {
        return this.historyStore;
    }

    public void loadHotSearchLabels() {
        FeedbackCommonUtils.logInfo("SearchPresenter", "getSearchLabel");
        // Without a request set through setHotSearchRequest this only logs. With no network it
        // does nothing, leaving the view's labels as they were.
        if (this.hotSearchRequest == null) {
            FeedbackCommonUtils.logInfo("SearchPresenter", "Hot Search label Data is null");
        } else {
            if (NetworkUtil.isNetworkAvailable(this.context)) {
                this.hotSearchRequest.loadData(new PresenterSubscriber(this));
            }

        }
    }

    public boolean hasHotSearchData() {
        // True once setHotSearchRequest has supplied a non-null request; it says nothing about
        // whether labels have loaded.
        return this.hotSearchRequest != null;
    }

    public void onVisibilityChanged(boolean isHidden) {
        FeedbackCommonUtils.logInfo("SearchPresenter", "onHiddenChanged getHistoryKey() =" + this.getHistoryKey());
        // Hiding saves history under the key. Showing loads it on the io scheduler, delivers it on
        // the Android main thread, and drops load errors through an empty handler.
        if (isHidden) {
            this.historyStore.save(this.getHistoryKey());
        } else {
            this.historyStore.load(this.getHistoryKey()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                public void onHistoryKeywordsLoaded(List historyKeywords) {
                    FeedbackCommonUtils.logInfo("SearchPresenter", "updateHistoryKeywords historyKeywords =" + historyKeywords);
                    view.updateHistoryKeywords(historyKeywords);
                }

                @Override
                public void call(Object o) {
                    onHistoryKeywordsLoaded((List) o);
                }
            }, new Action1() {
                public void onHistoryError(Throwable it) {
                }

                @Override
                public void call(Object o) {
                    onHistoryError((Throwable) o);
                }
            });
        }

    }

    public void setHotSearchRequest(HotSearchRequest hotSearchRequest) {
        this.hotSearchRequest = hotSearchRequest;
    }

    private static class PresenterSubscriber implements IRxSubscriber {
        /**
         * Held weakly so a request still in flight does not keep the presenter and its activity
         * from being collected. If the presenter has been collected, the result is dropped.
         */
        WeakReference presenterRef;

        PresenterSubscriber(SearchPresenter presenter) {
            this.presenterRef = new WeakReference(presenter);
        }

        public void onLabelsLoaded(List searchLabels) {
            SearchPresenter presenter = (SearchPresenter) presenterRef.get();
            Log.i("SearchPresenter", "onSubscribeSuccess: presenter=" + presenter);
            if (presenter != null) {
                presenter.onSearchLabelsLoaded(searchLabels);
            }

        }

        @Override
        public void onSubscribeSuccess(Object object) {
            onLabelsLoaded((List) object);
        }
    }
}
