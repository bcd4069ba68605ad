/*
 * Pages through the top-FAQ list for one question type read from the launch Bundle. Each request
 * sends the type followed by the page number, and init clears earlier items and resets to the
 * first page before loading. onRefresh installs the data source that these requests go through.
 */
package faq.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

import app.feedback.faq.FaqTopListDataNet;

import view.ListDataView;

import presenter.BaseLoadMorePresenter;

public class FaqTopListPresenter extends BaseLoadMorePresenter {
    /**
     * -1 when the Bundle has no question_type; that value is still sent as the first request
     * argument.
     */
    protected int questionType;

    /**
     * Expects a non-null bundle; it reads without a null check.
     */
    private void readArguments(Bundle bundle) {
        this.questionType = bundle.getInt("question_type", -1);
        FeedbackCommonUtils.logInfo("FaqTopListPresenter", "mQuestionType = " + this.questionType);
    }

    public FaqTopListPresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        readArguments(bundle);
    }

    @Override
    public String[] getPageParams() {
        return new String[]{String.valueOf(this.questionType), String.valueOf(getPage2())};
    }


    @Override
    public String getPageName() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getString(StringRes.FAQ_TOP_LIST_TITLE);
    }


    @Override
    public void init() {
        // Clearing and resetting first means a repeated init reloads from the start and does not
        // append to the old items.
        clearData();
        resetPage();
        FeedbackCommonUtils.logInfo("FaqTopListPresenter", "questionType = " + this.questionType + " page = " + getPage2());
        // The first page uses the same argument builder as later pages, so both stay in the same
        // format.
        loadData(getPageParams());
    }


    @Override
    public void onRefresh() {
        setupData(new FaqTopListDataNet());
    }
}
