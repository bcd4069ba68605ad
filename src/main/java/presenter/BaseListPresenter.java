/*
 * Drives a list screen from two request objects: one for the list body and one for a single head
 * record. Callers install the requests with setupData and initHeadData before calling loadData or
 * loadHeadData, because both loads return early while their request is null. Results come back
 * through weakly held static subscribers, which call the private success handlers. Those handlers
 * store the data, extra and forbid level and push them to the ListDataView. Token errors from
 * either request go to the same view, and onDestroy releases both requests and empties the current
 * list.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.PerfSdkUtil;
import com.meizu.feedback.utils.ResponseExtraUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import view.ListDataView;

public abstract class BaseListPresenter extends BasePresenter {
    /**
     * View that receives list updates, head updates, error codes and token errors; it is the only
     * outlet for loaded results.
     */
    private final ListDataView listener;
    private final Bundle bundle;
    protected IRequestData requestData;
    private IRequestData headRequestData;
    private Object headExtra;
    private Object extra;
    /**
     * Holds the list from the last successful load or from setDataList; it is replaced by
     * reference, not merged, so clearData empties that same list object.
     */
    private List dataList = new ArrayList();

    /**
     * Public and also written by BaseLoadMorePresenter; here it is only refreshed when a response
     * carries a non-null extra, so otherwise the previous level stays.
     */
    public int mUserForbidLevel;
    private boolean mLoading;
    private DataSupportBase headInfo;


    public BaseListPresenter(Activity activity, ListDataView listDataView, Bundle arguments) {
        super(activity);
        this.listener = listDataView;
        this.bundle = arguments;
    }


    /**
     * Replaces the list with the response's data and pushes it to the view, so a null getData()
     * result reaches updateUI as null. The boost is cancelled right after updateUI, not through
     * endUpdate's 300 ms delay.
     */
    private void onLoadDataSuccess(BaseEntity baseEntity) {
        PerfSdkUtil.getInstance().requestBoostAffinity("com_meizu_feedback_scene_update_ui");
        FeedbackCommonUtils.logInfo("BaseListPresenter", "loadData, onSubscribeSuccess baseEntity =" + baseEntity);
        dataList = baseEntity.getData();
        extra = baseEntity.getExtra();
        if (extra != null) {
            mUserForbidLevel = ResponseExtraUtils.getUserForbidLevel(baseEntity.getExtra());
        }
        listener.updateUI(dataList);
        PerfSdkUtil.getInstance().cancelBoostAffinity("com_meizu_feedback_scene_update_ui");
    }

    /**
     * A null entity or null data is logged and dropped with no view call. An empty list still
     * records headExtra and then reports the entity's code through onErrorCode. Otherwise only
     * element 0 is used, cast to DataSupportBase, so a response with three records shows just the
     * first. onHeadInfoLoaded runs before updateHeadUI, so a subclass sees the record first.
     */
    private void onHeadDataSuccess(BaseEntity baseEntity) {
        if (baseEntity == null || baseEntity.getData() == null) {
            FeedbackCommonUtils.logInfo("BaseListPresenter", "Error baseEntity or data is null");
            return;
        }
        beginUpdate();
        headExtra = baseEntity.getExtra();
        if (baseEntity.getData().size() <= 0) {
            FeedbackCommonUtils.logInfo("BaseListPresenter", "loadHeadData Error date size  =" + baseEntity.getData().size());
            listener.onErrorCode(baseEntity.getCode());
            endUpdate();
            return;
        }
        headInfo = (DataSupportBase) baseEntity.getData().get(0);
        FeedbackCommonUtils.logInfo("BaseListPresenter", "loadHeadData onSubscribeSuccess mBaseHeadInfo =" + headInfo);
        onHeadInfoLoaded(headInfo);
        listener.updateHeadUI(headInfo);
        endUpdate();
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    /**
     * 设置数据请求
     */
    public void setupData(IRequestData requestData) {
        FeedbackCommonUtils.logInfo("BaseListPresenter", "setupData");
        this.requestData = requestData;
        // The argument is dereferenced at once, so a null request throws here; token failures
        // reach the view only when one exists.
        this.requestData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("BaseListPresenter", "OnTokenError");
                if (listener != null) {
                    listener.OnTokenError();
                }
            }
        });
    }

    /**
     * 初始化头部数据请求
     */
    public void initHeadData(IRequestData requestData) {
        FeedbackCommonUtils.logInfo("BaseListPresenter", "initHeadData");
        // Only stores the head request; nothing loads until loadHeadData is called.
        headRequestData = requestData;
        headRequestData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("BaseListPresenter", "OnTokenError");
                if (listener != null) {
                    listener.OnTokenError();
                }
            }
        });
    }

    /**
     * Releases the head request, then the list request, then empties the list; either request may
     * be absent.
     */
    public void onDestroy() {
        super.onDestroy();
        if (headRequestData != null) {
            headRequestData.onDestroy();
        }
        if (requestData != null) {
            requestData.onDestroy();
        }
        clearData();
    }

    /*
     * 初始化数据
     * */
    @Override
    public abstract void init();


    /*
     * 清空列表数据
     * */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public DataSupportBase getHeadInfo() {
        return headInfo;
    }


    public List getDataList() {
        return dataList;
    }

    public ListDataView getListener() {
        return listener;
    }

    public Object getHeadExtra() {
        return headExtra;
    }


    public boolean isLoading() {
        return mLoading;
    }

    public int getUserForbidLevel() {
        FeedbackCommonUtils.logInfo("BaseListPresenter", "getUserForbidLevel  mUserForbidLevel =" + mUserForbidLevel);
        return mUserForbidLevel;
    }

    /**
     * 刷新
     */
    public abstract void onRefresh();

    /**
     * 加载数据
     */
    public void loadData(String... params) {
        FeedbackCommonUtils.logInfo("BaseListPresenter", "loadData, mRequestData =" + requestData);
        // Without setupData the call is logged and ignored, and no view callback follows.
        if (requestData == null) {
            FeedbackCommonUtils.logInfo("BaseListPresenter", "Error mRequestData is null");
            return;
        }
        // Each call gets a new subscriber whose weak reference lets the presenter be collected
        // while a request is pending; the result is then dropped.
        requestData.loadData(new ListDataSubscriber(this), params);
    }

    /**
     * Loads the list that the request gives for the keyword.
     */
    public void search(String keyword) {
        // The keyword becomes the only request parameter, and on success it replaces the current
        // list like any other load.
        loadData(keyword);
    }

    /**
     * 加载头部数据
     */
    public void loadHeadData(String... params) {
        FeedbackCommonUtils.logInfo("BaseListPresenter", "loadHeadData");
        if (headRequestData == null) {
            FeedbackCommonUtils.logInfo("BaseListPresenter", "Error mHeadRequestData is null");
            return;
        }
        FeedbackCommonUtils.logInfo("BaseListPresenter", "mHeadRequestData =" + headRequestData);
        headRequestData.loadData(new HeadDataSubscriber(this), params);
        // After the load starts, the token listener from initHeadData is replaced by one that
        // forwards straight to the view.
        headRequestData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                listener.OnTokenError();
            }
        });
    }


    /**
     * 头部信息加载完成后的回调
     */
    public void onHeadInfoLoaded(DataSupportBase headInfo) {
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }


    /**
     * Static, holding only a WeakReference, so a pending request does not keep the presenter
     * alive; the incoming object is cast to BaseEntity.
     */
    private static class ListDataSubscriber implements IRxSubscriber {
        WeakReference presenterRef;

        ListDataSubscriber(BaseListPresenter presenter) {
            presenterRef = new WeakReference(presenter);
        }

        @Override
        public void onSubscribeSuccess(Object data) {
            onDataLoaded((BaseEntity) data);
        }

        public void onDataLoaded(BaseEntity data) {
            BaseListPresenter presenter = (BaseListPresenter) presenterRef.get();
            Log.d("BaseListPresenter", "onSubscribeSuccess: presenter=" + presenter);
            if (presenter != null) {
                presenter.onLoadDataSuccess(data);
            }
        }

    }

    /**
     * Same weak-reference pattern as ListDataSubscriber, but results go to the head handler.
     */
    private static class HeadDataSubscriber implements IRxSubscriber {
        WeakReference presenterRef;

        HeadDataSubscriber(BaseListPresenter presenter) {
            presenterRef = new WeakReference(presenter);
        }

        @Override
        public void onSubscribeSuccess(Object data) {
            onHeadLoaded((BaseEntity) data);
        }


        public void onHeadLoaded(BaseEntity data) {
            BaseListPresenter presenter = (BaseListPresenter) presenterRef.get();
            Log.d("BaseListPresenter", "onSubscribeSuccess: presenter=" + presenter);
            if (presenter != null) {
                presenter.onHeadDataSuccess(data);
            }
        }
    }

}
