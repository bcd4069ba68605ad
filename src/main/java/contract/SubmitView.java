package contract;

import android.os.Bundle;

import view.PopupView;

/**
 * The feedback submit screen as its presenter (FckSubmitPresenter) tells it what happens.
 */
public interface SubmitView extends PopupView {
    void showToast(String message);

    /**
     * The question was accepted: its details go on to the attachment and log uploads.
     */
    void onSubmitSuccess(Bundle bundle);

    /**
     * The server refused the question.
     */
    void onSubmitFailed();

    /**
     * The submit is done; the argument is the new question's id.
     */
    void onSubmitComplete(int type);

    void onDataReady();
}
