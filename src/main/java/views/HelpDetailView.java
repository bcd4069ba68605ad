package views;

import java.util.List;

import view.ListDataView;

/**
 * A question's detail screen with its answers (presenter HelpDetailPresenter).
 */
public interface HelpDetailView extends ListDataView {
    void updateAnswers(List answers);

    /**
     * The answers to show, loaded by pages of the given size.
     */
    void showAnswers(List answers, int pageSize);

    void refreshAnswers();

    /**
     * The question was deleted.
     */
    void removeAsk(int askId);

    /**
     * A medal the user earned: its image and its title.
     */
    void showMedal(String imageUri, String title);
}
