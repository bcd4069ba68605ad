/*
 * Loads one FAQ detail entry by id, sending the cached account token along with the device model
 * name and display version. The request runs on an IO thread and results arrive on the Android
 * main thread. A non-null entity goes to the caller's IRxSubscriber and then through the inherited
 * handleTokenError. An error is only logged, unless debug mode is on, in which case it is rethrown
 * as fatal.
 */
package app.feedback.faq;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.auth.MzAccountAuthHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

public class FaqDetailDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("FaqDetailDataNet", "loadData...");
        // params[0] is the FAQ id; calling with no params throws ArrayIndexOutOfBoundsException
        // before any request starts.
        mSubscription = createDetailObservable(params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqDetailInfo) {
                        FeedbackCommonUtils.logDebug("FaqDetailDataNet", "subscribe , FaqDetailInfo = " + faqDetailInfo.toString());
                        subscriber.onSubscribeSuccess(faqDetailInfo);
                        // This runs after onSubscribeSuccess, so the subscriber sees the entity
                        // before any token handling happens.
                        handleTokenError(faqDetailInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FaqDetailDataNet", "error ........" + throwable);
                        if (FeedbackCommonUtils.debugMode) {
                            // Outside debug mode the subscriber receives no callback for a failed
                            // request.
                            throwFatalException(throwable);
                        }
                    }
                });
    }

    private static Observable createDetailObservable(String id) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqDetailData(MzAccountAuthHelper.getCachedToken(), SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion(), id)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

}
