package view;

import java.util.List;

/**
 * A screen that loads one list at once (presenter.BaseLoadPresenter).
 */
public interface LoadView extends PopupView {
    void updateUI(List list);
}
