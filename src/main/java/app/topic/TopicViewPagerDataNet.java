/*
 * Requests the view pager data for the topic id in params[0], with no token or device values,
 * drops null entities, and runs on the io scheduler with delivery on the Android main thread,
 * keeping the Subscription in the inherited mSubscription. Successful entities go straight to the
 * subscriber. On error the throwable is logged and, only when FeedbackCommonUtils.debugMode is
 * set, handed to the inherited throwFatalException; outside debug mode the subscriber gets no
 * callback.
 */
package app.topic;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

public class TopicViewPagerDataNet extends BaseData {

    private static Observable getTopicViewPagerObservable(String topicsId) {
        return ApiManager.getInstance().getDefaultApi()
                .getTopicViewPagerListData(topicsId)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("TopicViewPagerDataNet", "loadData...");
        // An empty params array throws ArrayIndexOutOfBoundsException here, on the calling thread,
        // before the request exists.
        mSubscription = getTopicViewPagerObservable(params[0])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                               @Override
                               public void call(BaseEntity baseEntity) {
                                   // baseEntity is never null at this point, because the filter in
                                   // getTopicViewPagerObservable removed null items.
                                   FeedbackCommonUtils.logDebug("TopicViewPagerDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                                   subscriber.onSubscribeSuccess(baseEntity);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FeedbackCommonUtils.logInfo("TopicViewPagerDataNet", "error ........" + throwable.toString());
                                // Like the other topic loaders, errors are rethrown only in debug
                                // mode.
                                if (FeedbackCommonUtils.debugMode) {
                                    throwFatalException(throwable);
                                }
                            }
                        });
    }
}
