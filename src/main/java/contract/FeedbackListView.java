package contract;

import java.util.List;

import view.ListDataView;

/**
 * The user's feedback list as its presenter (FckHistoryPresenter) fills it.
 */
public interface FeedbackListView extends ListDataView {
    /**
     * A record was deleted; the list is what is left.
     */
    void onDeleteSuccess(List records);
}
