package view;

import java.util.List;

/**
 * The feedback detail screen as its presenter (FckDetailPresenter) tells it about the thread,
 * a sent reply, an evaluation and a deleted record.
 */
public interface FckDetailView extends ListDataView {
    /**
     * The thread's entries with the evaluation, reply and log-report state from the response.
     */
    void updateView(List fckDetailInfos, int evaluation, int reply, int evaluationResult, int logReportStatus, int logReportType);

    void setTitleText(String title);

    void showSubmitLoading();

    void showLoading();

    void showThankYou();

    void showEvaluated(int value);

    /**
     * The record with this question id was deleted on the server.
     */
    void removeItem(int questionId);
}
