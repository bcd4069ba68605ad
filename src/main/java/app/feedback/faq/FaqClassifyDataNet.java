/*
 * Fetches the FAQ classification list for this device's model name and display version. The
 * request runs on an IO thread and the result is delivered on the Android main thread. loadData
 * wraps the caller's IRxSubscriber through the inherited getSubscriber and keeps the resulting
 * subscription in the inherited mSubscription. Before the entity's data is passed on as a plain
 * List, each response's expire time is saved under a fixed key. Any params passed in are ignored.
 */
package app.feedback.faq;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscriber;

public class FaqClassifyDataNet extends BaseData {

    public FaqClassifyDataNet() {}

    @Override
    public void loadData(final IRxSubscriber subscriber,String ...params) {
        FeedbackCommonUtils.logInfo("FaqCategoryDataNet","loadData....");
        // The wrapped subscriber receives the List rather than the BaseEntity, and as a Subscriber
        // it also gets error and completion events.
        Subscriber wrappedSubscriber = getSubscriber(subscriber);
        mSubscription = createClassifyObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrappedSubscriber);
    }

    private Observable createClassifyObservable(){
        return ApiManager.getInstance().getDefaultApi()
                .getFaqClassifyData(SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity listBaseEntity) {
                        // A null entity is dropped here, so flatMap never calls getExpireTime on
                        // null.
                        return listBaseEntity != null;
                    }
                })
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    @Override
                    public Observable<List> call(BaseEntity baseEntity) {
                        //记录过期时间
                        int expireTime = baseEntity.getExpireTime();
                        FeedbackCommonUtils.logInfo("FaqCategoryDataNet","expireTime = " + expireTime);
                        // For example, an expireTime of 3600 is passed on unchanged as
                        // saveExpireTime("faqClassifyTimeStamp", 3600).
                        saveExpireTime("faqClassifyTimeStamp",expireTime);
                        // Because of the raw cast, data that is not a List fails with
                        // ClassCastException, which reaches the wrapped subscriber's error path.
                        return Observable.just((List) baseEntity.getData());
                    }
                })
                .doOnNext(new Action1<List>() {
                    @Override
                    public void call(List faqClassifyInfoList) {
                        FeedbackCommonUtils.logInfo("FaqCategoryDataNet","put faqClassifyInfo to hawk");
                    }
                });
    }
}
