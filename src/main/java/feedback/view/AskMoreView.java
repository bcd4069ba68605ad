package feedback.view;

import java.util.List;

import view.ListDataView;

/**
 * A question's follow-up thread (presenter AskMorePresenter).
 */
public interface AskMoreView extends ListDataView {
    /**
     * The thread's entries, and whether the user may add to it.
     */
    void showAnswerList(List infos, boolean canAnswer);

    void scrollToBottom();

    void copyText(String text);

    /**
     * The user sent the same text again within a short time.
     */
    void showRepeatContentTip();
}
