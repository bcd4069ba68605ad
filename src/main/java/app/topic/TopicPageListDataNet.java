package app.topic;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import ee.b_2;
import ee.f_2;

import rx.Observable;

/**
 * Loads a topic page list using an API key and topic id plus device name and display version.
 */
public class TopicPageListDataNet extends BaseData {

    private static Observable getTopicPageListObservable(String apikey, String topicsId) {
        return ApiManager.getInstance().getDefaultApi()
                .getTopicPageListData(apikey, topicsId, SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new f_2<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("TopicPageListDataNet", "loadData...");
        // Needs at least two params, key first then topic id; fewer throws
        // ArrayIndexOutOfBoundsException.
        mSubscription = getTopicPageListObservable(params[0], params[1])
                .subscribeOn(pe.a_2.a())
                .observeOn(ce.a_2.b())
                .subscribe(new b_2<BaseEntity>() {
                               @Override
                               public void call(BaseEntity baseEntity) {
                                   FeedbackCommonUtils.logDebug("TopicPageListDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                                   subscriber.onSubscribeSuccess(baseEntity);
                               }
                           },
                        new b_2<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FeedbackCommonUtils.logInfo("TopicPageListDataNet", "error ........" + throwable.toString());
                            }
                        });
    }
}
