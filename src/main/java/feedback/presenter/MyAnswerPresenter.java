package feedback.presenter;

import android.app.Activity;
import android.os.Bundle;

import app.data.MyAnswerData;
import app.data.ReadStatusData;

import presenter.BaseLoadMorePresenter;
import view.ListDataView;

/**
 * Pages the signed-in user's own answers and marks one as read.
 */
public class MyAnswerPresenter extends BaseLoadMorePresenter {

    public MyAnswerPresenter(Activity activity, ListDataView view, Bundle bundle) {
        super(activity, view, bundle);
    }

    @Override
    public String[] getPageParams() {
        return new String[]{String.valueOf(getPage2())};
    }

    /**
     * Clears any earlier data and starts from the first page.
     */
    @Override
    public void init() {
        clearData();
        resetPage();
        loadData(getPageParams());
    }

    @Override
    public void onRefresh() {
        setupData(new MyAnswerData());
    }

    public void markAnswerRead(int askId, int msgType) {
        new ReadStatusData().updateReadStatus(String.valueOf(askId), String.valueOf(msgType));
    }
}
