/*
 * Fetches feedback labels and hands them to a label view, or shows a no-network view when offline.
 * The data source is created in the constructor and released in onDestroy. loadLabels checks
 * connectivity at the start of each call. On success the returned entries are copied in order into
 * a new list before being shown, so the view gets that copy and not the data source's list.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.content.Context;

import com.meizu.feedback.feedback.entity.fck.FckLabelInfo;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

import app.net.feedback.FckLabelNetData;

import contract.LabelView;

import network.NetworkUtil;

import presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FckLabelPresenter extends BasePresenter {
    private Context context;
    private LabelView view;
    private FckLabelNetData labelData;
    private static final String TAG = "FckLabelPresenter";

    public FckLabelPresenter(Activity activity, LabelView view) {
        super(activity);
        context = activity;
        this.view = view;
        labelData = new FckLabelNetData();
    }

    @Override
    public String getPageName() {
        FeedbackCommonUtils.logInfo(TAG, "getTitle");
        // The title comes from a string resource and does not depend on the loaded labels.
        return context.getString(StringRes.labelTitle);
    }

    @Override
    public void onDestroy() {
        if(labelData != null) {
            labelData.onDestroy();
        }
    }

    public void loadLabels() {

        FeedbackCommonUtils.logInfo(TAG, "getLabel");
        if (labelData == null) {
            FeedbackCommonUtils.logInfo(TAG, "label Data is null");
            return;
        }
        if (NetworkUtil.isNetworkConnected(context)){
            labelData.loadData(new IRxSubscriber<List>() {
                @Override
                public void onSubscribeSuccess(List categoryInfos) {
                    beginUpdate();

                    List firstLevelCategoryInfos = new ArrayList();

                    // Each entry is cast to FckLabelInfo and copied in server order, and its name
                    // is logged.
                    for (FckLabelInfo info : (List<FckLabelInfo>) categoryInfos) {
                        FeedbackCommonUtils.logInfo(TAG, "add name =" + info.getCategoryName());
                        firstLevelCategoryInfos.add(info);
                    }
                    FeedbackCommonUtils.logInfo(TAG, "add category firstLevelAskCategoryInfos =" + firstLevelCategoryInfos);

                    view.showLabels(firstLevelCategoryInfos);
                    endUpdate();
                }
            });
        }else {
            FeedbackCommonUtils.logInfo(TAG, "showNoNetWorkView");
            view.showNoNetWorkView();
        }
    }
}
