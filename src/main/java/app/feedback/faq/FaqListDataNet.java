/*
 * Loads one page of the FAQ list for an id, with the device model name and display version. The
 * request runs on an IO thread and reports on the Android main thread. Each non-null entity goes
 * unchanged to the caller's IRxSubscriber. An error is turned into onSubscribeSuccess with a new
 * BaseEntity instead of being passed on as a throwable.
 */
package app.feedback.faq;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

public class FaqListDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ... param) {
        FeedbackCommonUtils.logInfo("FaqListDataNet","loadData...");
        // param[0] is the id and param[1] the page string; both must be present, or indexing
        // throws before the request is built.
        mSubscription = createListObservable(param[0],param[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqListInfo) {
                        // This is logged at debug level with toString, which never sees null
                        // because the filter drops it first.
                        FeedbackCommonUtils.logDebug("FaqListDataNet","subscribe , FaqListInfo = " + faqListInfo.toString());
                        subscriber.onSubscribeSuccess(faqListInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the subscriber as an entity without the
                        // success code or data, so the list stops loading.
                        FeedbackCommonUtils.logInfo("FaqListDataNet","error ........" + throwable);
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }


    private static Observable createListObservable(String id, String page) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqListData(id,SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion(),page)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        // Null entities are discarded, so neither the success nor the error action
                        // runs for them.
                        return baseEntity != null;
                    }
                });
    }


}
