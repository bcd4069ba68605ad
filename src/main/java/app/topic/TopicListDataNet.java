/*
 * Fetches the topic list for a topic type and reports it to an IRxSubscriber.
 * getTopicListObservable builds the request with SystemPropertiesUtils.getMobileName and
 * getDisplayVersion and drops null entities; loadData runs it on the io scheduler, delivers on the
 * Android main thread and keeps the Subscription in the inherited mSubscription. On error the
 * subscriber still gets onSubscribeSuccess, with a fresh empty BaseEntity.
 */
package app.topic;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

public class TopicListDataNet extends BaseData {

    /**
     * Both property getters run on the calling thread when the Observable is built, not on the io
     * thread.
     */
    private static Observable getTopicListObservable(String topicsType) {
        return ApiManager.getInstance().getDefaultApi()
                .getTopicListData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion(), topicsType)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        // Null entities are dropped, so the onNext handler can call toString
                        // without a null check.
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("TopicListDataNet", "loadData...");
        // params must hold at least one element, the topic type; an empty array throws before any
        // request.
        mSubscription = getTopicListObservable(params[0])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                               @Override
                               public void call(BaseEntity baseEntity) {
                                   FeedbackCommonUtils.logDebug("TopicListDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                                   subscriber.onSubscribeSuccess(baseEntity);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FeedbackCommonUtils.logInfo("TopicListDataNet", "error ........" + throwable.toString());
                                // Failure is reported as success with an empty entity, so callers
                                // see empty data rather than an error.
                                subscriber.onSubscribeSuccess(new BaseEntity());
                            }
                        });
    }
}
