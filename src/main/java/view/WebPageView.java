package view;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * A web page screen (presenter.BaseWebViewPresenter): gets the page's info, or null when the
 * response holds none.
 */
public interface WebPageView extends PopupView {
    void onDataLoaded(DataSupportBase pageInfo);
}
