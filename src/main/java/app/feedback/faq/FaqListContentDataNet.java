/*
 * Loads one page of FAQ content for an id, tagged with the device model name and display version.
 * The request runs on an IO thread and results come back on the Android main thread. A non-null
 * entity is passed straight to the caller's IRxSubscriber. On error the subscriber still gets
 * onSubscribeSuccess, with a freshly made BaseEntity, so a failed request still produces one
 * callback.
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

public class FaqListContentDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ... params) {
        FeedbackCommonUtils.logInfo("FaqListContentDataNet","loadData...");
        // params[0] is the id and params[1] the page, in that order; fewer than two params throws
        // ArrayIndexOutOfBoundsException.
        mSubscription = createListContentObservable(params[0],params[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqListContentInfo) {
                        // The filter below has already removed null entities, so toString here
                        // cannot hit null.
                        FeedbackCommonUtils.logDebug("FaqListContentDataNet","subscribe , FaqListContentInfo = " + faqListContentInfo.toString());
                        subscriber.onSubscribeSuccess(faqListContentInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the subscriber as an entity without the
                        // success code or data, so the list stops loading.
                        FeedbackCommonUtils.logInfo("FaqListContentDataNet","error ........" + throwable);
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }


    private static Observable createListContentObservable(String id,String page) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqContentListData(id,SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion(),page)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        // A null response is dropped and the stream ends without calling either
                        // action, so the subscriber hears nothing.
                        return baseEntity != null;
                    }
                });
    }
}
