/*
 * Extends the shared search presenter so that a chosen FAQ search result can be saved to search
 * history as the JSON form of a SearchLabelInfo.
 */
package faq.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.feedback.entity.faq.SearchResultInfo;

import contract.SearchView;

import feedback.presenter2.SearchPresenter;

public class FaqSearchPresenter extends SearchPresenter {


    public FaqSearchPresenter(Activity activity, SearchView searchView) {
        super(activity, searchView);
    }


    /**
     * Null results are ignored. The fields are remapped as follows: id becomes labelId,
     * categoryName becomes title, the result title becomes labelName, and type is copied. Each
     * call serializes with a new Gson instance and saves one JSON string to the history store.
     */
    public void addSearchResultToCache(SearchResultInfo searchResultInfo) {
        if (searchResultInfo != null) {
            SearchLabelInfo searchLabelInfo = new SearchLabelInfo();
            searchLabelInfo.setLabelId(searchResultInfo.getId());
            searchLabelInfo.setTitle(searchResultInfo.getCategoryName());
            searchLabelInfo.setLabelName(searchResultInfo.getTitle());
            searchLabelInfo.setType(searchResultInfo.getType());
            String json = new Gson().toJson(searchLabelInfo);
            getHistoryStore().save(json);
        }

    }
}
