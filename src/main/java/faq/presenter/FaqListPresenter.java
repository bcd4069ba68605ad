/*
 * Loads a paged FAQ list whose data source and request arguments both depend on request_type from
 * the launch Bundle. Type 1 sends only the page number, types 3 and 5 send the type plus the page,
 * and every other value, including the default 0, sends the category id plus the page. onRefresh,
 * init and getPageParams each repeat this branching, so a new type has to be added to all three.
 */
package faq.presenter;

import android.app.Activity;
import android.os.Bundle;

import view.ListDataView;

import presenter.BaseLoadMorePresenter;

import app.feedback.faq.FaqListContentDataNet;
import app.feedback.faq.FaqListDataNet;
import app.feedback.faq.FaqReadDataNet;

public class FaqListPresenter extends BaseLoadMorePresenter {
    private int categoryId;
    private int requestType;
    private String categoryName;

    public FaqListPresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        readArguments(bundle);
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.categoryName = bundle.getString("category_name");
            // 0 when the Bundle has no category_id; this is sent only in the default branch.
            this.categoryId = bundle.getInt("category_id", 0);
            this.requestType = bundle.getInt("request_type");
        }
    }

    /**
     * Builds the arguments for later pages and must match the order that init uses for the first
     * request. For example, type 5 on page 2 gives {"5", "2"}.
     */
    @Override
    public String[] getPageParams() {
        if (this.requestType == 1) {
            return new String[]{String.valueOf(getPage2())};
        }
        return (this.requestType == 3 || this.requestType == 5) ? new String[]{String.valueOf(this.requestType), String.valueOf(getPage2())} : new String[]{String.valueOf(this.categoryId), String.valueOf(getPage2())};
    }

    public int getRequestType() {
        return this.requestType;
    }

    @Override
    public String getPageName() {
        return this.categoryName;
    }

    @Override
    public void init() {
        if (this.requestType == 1) {
            loadData(String.valueOf(getPage2()));
        } else if (this.requestType == 3 || this.requestType == 5) {
            loadData(String.valueOf(this.requestType), String.valueOf(getPage2()));
        } else {
            loadData(String.valueOf(this.categoryId), String.valueOf(getPage2()));
        }
    }

    /**
     * Picks the data source whose expected arguments match the branches in init and getPageParams.
     */
    @Override
    public void onRefresh() {
        if (this.requestType == 1) {
            setupData(new FaqReadDataNet());
        } else if (this.requestType == 3 || this.requestType == 5) {
            setupData(new FaqListContentDataNet());
        } else {
            setupData(new FaqListDataNet());
        }
    }
}
