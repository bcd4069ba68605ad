/*
 * Requests a topic page header for the topic id in params[0] and reports it on the Android main
 * thread after the call runs on the io scheduler. Null entities are dropped, the Subscription is
 * kept in the inherited mSubscription, and each delivered entity goes to the subscriber and then
 * to handleTokenError. Errors are only logged, so the subscriber gets no callback on failure.
 */
package app.topic;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.auth.MzAccountAuthHelper;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

/**
 * Loads a topic page header with the cached token, so that the server tells whether the user rated it.
 */
public class TopicPageHeaderDataNet extends BaseData {
    private static Observable getTopicPageHeadObservable(String topicsId) {
        // getCachedToken is read once, on the calling thread, when loadData builds the Observable;
        // a token cached later is not picked up by this request.
        return ApiManager.getInstance().getDefaultApi()
                .getTopicPageHeadData(MzAccountAuthHelper.getCachedToken(), topicsId)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("TopicPageHeaderDataNet", "loadData...");
        mSubscription = getTopicPageHeadObservable(params[0])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                               @Override
                               public void call(BaseEntity baseEntity) {
                                   FeedbackCommonUtils.logDebug("TopicPageHeaderDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                                   subscriber.onSubscribeSuccess(baseEntity);
                                   // Runs after the subscriber has the entity, with the same
                                   // object.
                                   handleTokenError(baseEntity);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FeedbackCommonUtils.logInfo("TopicPageHeaderDataNet", "error ........" + throwable.toString());
                            }
                        });
    }
}
