package view;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

/**
 * A list screen as its presenter (presenter.BaseListPresenter) tells it about loaded data.
 */
public interface ListDataView extends PopupView {
    /**
     * The list's items, the whole list so far when it loads by pages.
     */
    void updateUI(List list);

    /**
     * The head info, the first item of the head request.
     */
    void updateHeadUI(DataSupportBase headInfo);

    /**
     * The head request answered with no items; the code is the response's.
     */
    void onErrorCode(int code);
}
