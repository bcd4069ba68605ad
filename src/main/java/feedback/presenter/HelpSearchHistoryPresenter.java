/*
 * Keeps the help section's search history under its own key. saveSearchHistory turns a
 * HelpSearchInfo into a SearchLabelInfo and adds its JSON to the history store.
 */
package feedback.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.help.entity.HelpSearchInfo;

import contract.SearchView;
import feedback.presenter2.SearchPresenter;

public class HelpSearchHistoryPresenter extends SearchPresenter {

    public HelpSearchHistoryPresenter(Activity activity, SearchView view) {
        super(activity, view);
    }

    @Override
    public String getHistoryKey() {
        return "help_search_history";
    }

    /**
     * Maps askId to labelId, the category name to title and the question title to labelName; a
     * null info is ignored.
     */
    public void saveSearchHistory(HelpSearchInfo info) {
        if (info != null) {
            SearchLabelInfo labelInfo = new SearchLabelInfo();
            labelInfo.setLabelId(info.getAskId());
            labelInfo.setTitle(info.getCategoryName());
            labelInfo.setLabelName(info.getTitle());
            String content = new Gson().toJson(labelInfo);
            getHistoryStore().add(content);
        }
    }

}
