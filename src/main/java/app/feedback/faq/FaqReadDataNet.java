/*
 * Loads the FAQ read list matching a title, sent with the device model name and display version.
 * The request runs on an IO thread and results come back on the Android main thread. A non-null
 * entity is passed to the caller's IRxSubscriber as is. A failure is logged and then reported
 * through onSubscribeSuccess with a new BaseEntity.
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

public class FaqReadDataNet extends BaseData {


    @Override
    public void loadData(final IRxSubscriber subscriber, String ... param) {
        FeedbackCommonUtils.logInfo("FaqReadDataNet","loadData...");
        // param[0] is the title; an empty array throws ArrayIndexOutOfBoundsException here,
        // outside the Rx error path.
        mSubscription = createReadObservable(param[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqReadInfo) {
                        FeedbackCommonUtils.logDebug("FaqReadDataNet", "subscribe , FaqReadInfo = " + faqReadInfo.toString());
                        subscriber.onSubscribeSuccess(faqReadInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the subscriber as an entity without the
                        // success code or data, so the list stops loading.
                        FeedbackCommonUtils.logInfo("FaqReadDataNet","error ........" + throwable);
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }

    /**
     * The title is the last argument of the request, after model name and display version.
     */
    private static Observable createReadObservable(String title) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqReadListData(SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion(),title)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        // Null entities are filtered out, which also keeps the toString call in
                        // the success action off null.
                        return baseEntity != null;
                    }
                });
    }
}
