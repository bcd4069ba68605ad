package contract;

import android.os.Bundle;

import java.util.List;

import view.ListDataView;

/**
 * The quick feedback screen as its presenter (FckStraightPresenter) tells it what happens.
 */
public interface FckStraightView extends ListDataView {
    /**
     * The quick answers to choose from.
     */
    void showStraights(List straights);

    /**
     * The feedback was submitted: its details go on to the upload.
     */
    void uploadFeedback(Bundle bundle);

    /**
     * The submit failed.
     */
    void onSubmitClicked();
}
