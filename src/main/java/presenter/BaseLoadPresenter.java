/*
 * Loads one data set through a single request object and hands it to a LoadView. setupData must be
 * called first, to store the request and route token errors to the view. loadData then passes an
 * anonymous subscriber that replaces dataList with the response's data and calls updateUI inside
 * the boost bracket. Subclasses supply init and the onLoadData entry point, and onDestroy releases
 * the request and clears the list.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

import view.LoadView;

/**
 * @Description
 * Description 基础加载接口实现加载网络请求数据
 */
public abstract class BaseLoadPresenter extends BasePresenter {
    private LoadView listener;
    protected IRequestData requestData;
    private List dataList;
    private Bundle bundle;

    public BaseLoadPresenter(Activity activity, LoadView loadView, Bundle arguments) {
        super(activity);
        this.listener = loadView;
        this.bundle = arguments;

    }

    /*
     * 初始化数据
     */
    @Override
    public abstract void init();

    /*
     * 由子类实现的加载入口
     * */
    public abstract void onLoadData();

    public void onDestroy() {
        super.onDestroy();
        if (requestData != null) {
            requestData.onDestroy();
        }
        clearData();
    }

    /**
     * Clears the stored list in place; it stays null until the first load.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /*
     * 加载数据
     */
    public void loadData(String... params) {
        FeedbackCommonUtils.logInfo("BaseLoadPresenter", "loadData, mRequestData =" + requestData);
        if (requestData == null) {
            FeedbackCommonUtils.logInfo("BaseLoadPresenter", "Error mRequestData is null");
            return;
        }
        // The anonymous subscriber holds the presenter strongly, unlike the weakly held
        // subscribers of the list presenters.
        requestData.loadData(new IRxSubscriber() {

            @Override
            public void onSubscribeSuccess(Object data) {
                onDataLoaded((BaseEntity) data);
            }

            public void onDataLoaded(BaseEntity baseEntity) {
                beginUpdate();
                FeedbackCommonUtils.logDebug("BaseLoadPresenter", "loadData, onSubscribeSuccess baseEntity =" + baseEntity);
                // Replaces rather than appends, and a null data list is passed to updateUI as is.
                dataList = baseEntity.getData();
                listener.updateUI(dataList);
                endUpdate();

            }

        }, params);
    }

    /**
     * 设置数据请求
     */
    public void setupData(IRequestData requestData) {
        FeedbackCommonUtils.logInfo("BaseLoadPresenter", "setupData");
        this.requestData = requestData;

        // Registered at once, so a null request throws here.
        this.requestData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("BaseLoadPresenter", "OnTokenError");
                if (listener != null) {
                    listener.OnTokenError();
                }
            }
        });
    }
}
