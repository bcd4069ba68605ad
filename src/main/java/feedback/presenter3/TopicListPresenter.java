/*
 * Pages a topic list through the load-more base: onRefresh gives it a fresh TopicListDataNet, init
 * requests a page with the base's own page params, and the extras' title names the page.
 */
package feedback.presenter3;

import android.app.Activity;
import android.os.Bundle;

import app.topic.TopicListDataNet;

import presenter.BaseLoadMorePresenter;

import view.ListDataView;

/**
 * The topics, a page at a time; the page's title comes from the screen's extras.
 */
public class TopicListPresenter extends BaseLoadMorePresenter {
    private String title;

    public TopicListPresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        if (bundle != null) {
            // Without extras the title stays null, and so does the page name.
            this.title = bundle.getString("title");
        }
    }

    @Override
    public void onRefresh() {
        setupData(new TopicListDataNet());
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
