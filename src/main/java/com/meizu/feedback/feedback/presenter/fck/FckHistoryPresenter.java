/*
 * Loads and manages the signed-in user's feedback history. The launch "type" (2 when no Bundle is
 * given) picks both the page title and the request type sent to the server. onRefresh creates the
 * history data source and attaches a token-error callback that forwards to the view. init,
 * deleteRecord and onDestroy all use that source, so onRefresh has to run before them. A
 * successful load replaces historyList and pushes it to the view.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

import app.net.feedback.FckHistoryNetData;

import contract.FeedbackListView;

import feedback.auth.MzAccountAuthHelper;

import presenter.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class FckHistoryPresenter extends BaseListPresenter {

    private FeedbackListView view;
    private FckHistoryNetData  historyData;
    private final Activity activity2;
    private final int type;

    public FckHistoryPresenter(Activity activity, FeedbackListView view, Bundle args) {
        super(activity, view, args);
        activity2 = activity;
        historyList = new ArrayList<>();
        this.view = view;
        if (args != null) {
            // A Bundle without "type" yields 0, which maps to request type 0 and an empty title.
            type = args.getInt("type");
        } else {
            type = 2;
        }
        FeedbackCommonUtils.logInfo("FckHistoryPresenter", "mType =" + type);
    }

    /**
     * Maps type 2 to 0 and type 3 to 1; any other type falls back to 0.
     */
    private int getRequestType() {
        int requestType = 0;
        if (type == 2) {
            requestType = 0;
        } else if (type == 3) {
            requestType = 1;
        }
        return requestType;
    }

    /**
     * Starts empty and is replaced as a whole by each successful load rather than changed in
     * place.
     */
    private List historyList;

    public void deleteRecord(String id) {
        FeedbackCommonUtils.logInfo("FckHistoryPresenter", "deleteHistoryRecord ....");

        // The success callback hands the view historyList as it stands at that moment.
        historyData.deleteRecord(id, new IRxSubscriber<JsonObject>() {
            @Override
            public void onSubscribeSuccess(JsonObject data) {
                view.onDeleteSuccess(historyList);
            }

        });

    }

    public List getHistoryList() {
        return historyList;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns 1 as soon as any record has dot 1, otherwise 0. An empty list also gives 0.
     */
    public int hasUnread() {
        int result = 0;
        int count = historyList.size();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                MyFeedbackInfo info = (MyFeedbackInfo) historyList.get(i);
                if (info.getDot() == 1) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isLogin() {
        boolean ret = MzAccountAuthHelper.isLoggedIn(activity2);
        FeedbackCommonUtils.logInfo("FckHistoryPresenter", "isLogin.... =" + ret);
        return ret;
    }

    public void postReadStatus(int qId) {
        FeedbackCommonUtils.logInfo("FckHistoryPresenter", "postReadStatus...");
        // A static call with no callback, so the dot flags in historyList stay as they are.
        FckHistoryNetData.markAsRead(String.valueOf(qId));
    }

    @Override
    public String getPageName() {
        // Types 2 and 3 both show the history title; any other type gets an empty string.
        return type == 2 ?
                activity2.getString(StringRes.historyTitle)
                : type == 3 ?
                activity2.getString(StringRes.historyTitle) : "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        historyData.onDestroy();
    }

    @Override
    public void init() {
        FeedbackCommonUtils.logInfo("FckHistoryPresenter", "requestData...");
        // Without a login no request is made, and historyList and the view keep their current
        // state.
        if (!MzAccountAuthHelper.isLoggedIn(activity2)) {
            FeedbackCommonUtils.logInfo("FckHistoryPresenter", "Do not request data without login");
            return;
        }

        historyData.loadData(new IRxSubscriber<List>() {
            @Override
            public void onSubscribeSuccess(List data) {
                beginUpdate();
                historyList = data;
                view.updateUI(historyList);
                endUpdate();
            }
        }, String.valueOf(getRequestType()));
    }
    @Override
    public void onRefresh() {

        historyData = new FckHistoryNetData();
        historyData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("FckHistoryPresenter", "OnTokenError");
                view.OnTokenError();
            }
        });
    }

}
