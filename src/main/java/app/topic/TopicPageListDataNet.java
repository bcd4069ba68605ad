/*
 * Requests a topic page's list by api key and topic id, adding getMobileName and
 * getDisplayVersion, drops null entities, and runs on the io scheduler with delivery on the
 * Android main thread. The Subscription goes to the inherited mSubscription. On error the
 * throwable is only logged and the subscriber gets no callback.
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

public class TopicPageListDataNet extends BaseData {

    private static Observable getTopicPageListObservable(String apikey, String topicsId) {
        return ApiManager.getInstance().getDefaultApi()
                .getTopicPageListData(apikey, topicsId, SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("TopicPageListDataNet", "loadData...");
        // params[0] is the api key and params[1] the topic id; fewer than two elements throws
        // ArrayIndexOutOfBoundsException before any request is made.
        mSubscription = getTopicPageListObservable(params[0], params[1])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                               @Override
                               public void call(BaseEntity baseEntity) {
                                   // toString needs no null check here, because the filter already
                                   // removed null entities.
                                   FeedbackCommonUtils.logDebug("TopicPageListDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                                   subscriber.onSubscribeSuccess(baseEntity);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FeedbackCommonUtils.logInfo("TopicPageListDataNet", "error ........" + throwable.toString());
                            }
                        });
    }
}
