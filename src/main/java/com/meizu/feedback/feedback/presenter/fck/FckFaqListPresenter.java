/*
 * Pages through the FAQ entries of one category, four per page. The category id and title come
 * from the launch Bundle, which must not be null. onRefresh passes a new FAQ data source to
 * setupData, and init loads with the category id as a string. A missing "category_id" extra reads
 * as 0 and a missing title as null.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.net.feedback.FckFaqListNetData;

import view.ListDataView;

import presenter.PagedListPresenter;

public class FckFaqListPresenter extends PagedListPresenter {

    private int categoryId;
    private String label;

    public FckFaqListPresenter(Activity activity, ListDataView view, Bundle args) {
        super(activity, view, args);
        readArguments(args);
    }

    private void readArguments(Bundle args) {
        categoryId = args.getInt("category_id");
        label = args.getString("label_title");
        FeedbackCommonUtils.logInfo("FckFaqListPresenter", "categoryId = " + categoryId + "title = "+label);
    }

    @Override
    public int getPageSize() {
        return 4;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getPageName() {
        return label;
    }

    @Override
    public void init() {
        loadData(String.valueOf(categoryId));
    }

    @Override
    public void onRefresh() {
        setupData(new FckFaqListNetData());
    }
}
