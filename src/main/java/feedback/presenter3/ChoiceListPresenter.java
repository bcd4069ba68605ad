package feedback.presenter3;

import android.app.Activity;
import android.os.Bundle;

import app.topic.ChoiceListDataNet;

import presenter.BaseLoadMorePresenter;

import view.ListDataView;

/**
 * The picked collections, a page at a time; the page's title comes from the screen's extras.
 */
public class ChoiceListPresenter extends BaseLoadMorePresenter {
    private String title;

    public ChoiceListPresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        if (bundle != null) {
            this.title = bundle.getString("title");
        }
    }

    @Override
    public void onRefresh() {
        setupData(new ChoiceListDataNet());
    }

    @Override
    public void init() {
        loadData(getPageParams());
    }

    @Override
    public String getPageName() {
        return this.title;
    }
}
