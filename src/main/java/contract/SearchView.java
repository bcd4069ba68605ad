package contract;

import java.util.List;

/**
 * A search screen as its presenter (feedback.presenter2.SearchPresenter) fills it.
 */
public interface SearchView {
    void setHotSearchLabelView(List labels);

    void updateHistoryKeywords(List historyKeywords);
}
