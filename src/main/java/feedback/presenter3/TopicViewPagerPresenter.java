/*
 * Loads a collection's pages in one request: onLoadData gives the load base a new
 * TopicViewPagerDataNet, init sends the choice id as its only parameter, and the extras' title
 * names the page.
 */
package feedback.presenter3;

import android.app.Activity;
import android.os.Bundle;

import app.topic.TopicViewPagerDataNet;

import presenter.BaseLoadPresenter;

import view.LoadView;

/**
 * The pages of a picked collection, loaded at once by the collection's id.
 */
public class TopicViewPagerPresenter extends BaseLoadPresenter {
    private int choiceId;
    private String title;

    public TopicViewPagerPresenter(Activity activity, LoadView loadView, Bundle bundle) {
        super(activity, loadView, bundle);
        if (bundle != null) {
            // With no extras or no choice_id key, the id stays 0, and init sends "0".
            this.choiceId = bundle.getInt("choice_id");
            this.title = bundle.getString("title");
        }
    }

    @Override
    public void onLoadData() {
        setupData(new TopicViewPagerDataNet());
    }

    @Override
    public void init() {
        loadData(String.valueOf(this.choiceId));
    }

    @Override
    public String getPageName() {
        return this.title;
    }
}
