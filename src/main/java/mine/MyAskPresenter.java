package mine;

import android.app.Activity;
import android.os.Bundle;

import app.data.MyAskListData;
import app.data.ReadStatusData;

import presenter.BaseLoadMorePresenter;
import view.ListDataView;

/**
 * Pages the signed-in user's own questions, all statuses, and marks one as read.
 */
public class MyAskPresenter extends BaseLoadMorePresenter {
    /** The status filter sent with each page: empty asks for every status. */
    private static final String ALL_STATUS = "";

    public MyAskPresenter(Activity activity, ListDataView view, Bundle bundle) {
        super(activity, view, bundle);
    }

    @Override
    public String[] getPageParams() {
        return new String[]{ALL_STATUS, String.valueOf(getPage2())};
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
        setupData(new MyAskListData());
    }

    public void markAskRead(int askId, int msgType) {
        new ReadStatusData().updateReadStatus(String.valueOf(askId), String.valueOf(msgType));
    }
}
