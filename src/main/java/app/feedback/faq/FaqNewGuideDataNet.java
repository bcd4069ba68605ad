/*
 * Requests the FAQ new-guide data for this display version and model name, and hands the
 * subscriber only the entity's data, not the entity itself. The request runs on an IO thread with
 * delivery on the Android main thread, and the subscription is kept in the inherited
 * mSubscription. Params are ignored. Errors are logged and never reach the subscriber.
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

public class FaqNewGuideDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ... params) {
        FeedbackCommonUtils.logInfo("FaqNewGuideDataNet", "loadData....");
        mSubscription = createNewGuideObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqNewGuideInfo) {
                        FeedbackCommonUtils.logInfo("FaqNewGuideDataNet", "subscribe , faqNewGuideInfo = " + faqNewGuideInfo.toString());
                        // Unlike most loaders here, this delivers the payload from getData, so a
                        // null data field reaches the subscriber as null.
                        subscriber.onSubscribeSuccess(faqNewGuideInfo.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FaqNewGuideDataNet", "error ........" + throwable);
                        // Like the other loaders, an error is rethrown as fatal only in debug mode.
                        if (FeedbackCommonUtils.debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });
    }

    private Observable createNewGuideObservable() {
        // The argument order here is display version, then model name, then the constant "1",
        // unlike the model-name-then-version order used by the other requests.
        return ApiManager.getInstance().getDefaultApi()
                .getFaqNewGuideData(SystemPropertiesUtils.getDisplayVersion(), SystemPropertiesUtils.getMobileName(), "1")
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity faqNewGuideInfoBaseEntity) {
                        return faqNewGuideInfoBaseEntity != null;
                    }
                });
    }
}
