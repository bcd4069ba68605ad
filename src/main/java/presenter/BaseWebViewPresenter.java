/*
 * Loads a single record for a web page screen and hands it to a WebPageView. The constructor
 * stores the view and arguments and then calls onCreate, so subclass setup runs during
 * construction. setupData must come before loadData. The load's subscriber takes the first record
 * as headInfo, runs the onHeadInfoLoaded hook and passes the record to the view, or passes null
 * for an empty response.
 */
package presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.net.OnTokenErrorListener;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import view.WebPageView;

/**
 * @Description
 * 加载H5页面的抽象类
 */
public abstract class BaseWebViewPresenter extends BasePresenter {
    private final WebPageView listener;
    private final Bundle bundle;
    private IRequestData requestData;
    private DataSupportBase headInfo;

    public BaseWebViewPresenter(Activity activity, WebPageView webPageView, Bundle arguments) {
        super(activity);
        this.listener = webPageView;
        this.bundle = arguments;
        // Runs before any subclass constructor body or field initializer, so an override cannot
        // rely on the subclass's own fields yet.
        onCreate(arguments);
    }

    /*
     * 初始化数据
     * */
    public abstract void init();

    /*
     * 根据入口参数初始化，在构造时调用
     * */
    public abstract void onCreate(Bundle arguments);

    /*
     * 加载头部接口
     * */
    public abstract void onLoadHead();




    /*
     * 加载数据
     */
    public void loadData(String... params) {
        FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "loadData");
        // params[0] is read before any check, so at least one parameter is required or an
        // ArrayIndexOutOfBoundsException is thrown.
        FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "params = " + params[0]);
        if (requestData == null) {
            FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "Error mRequestData is null");
            return;
        }
        FeedbackCommonUtils.logInfo("BaseWebViewPresenter", " mRequestData =" + requestData);
        requestData.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object data) {
                onHeadLoaded((BaseEntity) data);
            }

            public void onHeadLoaded(BaseEntity baseEntity) {
                beginUpdate();
                FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "loadHeadData onSubscribeSuccess mBaseHeadInfo =" + baseEntity);
                // Only the first record is used, and the hook runs before the view callback; an
                // empty list sends null to the view.
                if (baseEntity.getData().size() > 0) {
                    headInfo = (DataSupportBase) baseEntity.getData().get(0);
                    onHeadInfoLoaded(headInfo);
                    listener.onDataLoaded(headInfo);
                } else {
                    listener.onDataLoaded(null);
                }
                endUpdate();
            }

        }, params);
    }

    /**
     * 头部信息加载完成后的回调
     */
    public void onHeadInfoLoaded(DataSupportBase headInfo) {
    }

    /**
     * 设置数据请求
     */
    public void setupData(IRequestData requestData) {
        FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "setupData");
        this.requestData = requestData;
        // The argument is dereferenced at once; token errors reach the view only when one is
        // present.
        this.requestData.setTokenErrorListener(new OnTokenErrorListener() {
            @Override
            public void OnTokenError() {
                FeedbackCommonUtils.logInfo("BaseWebViewPresenter", "OnTokenError");
                if (listener != null) {
                    listener.OnTokenError();
                }
            }
        });
    }
}
