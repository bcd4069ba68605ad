/*
 * Loads the top FAQ list for the device model name and display version, with a size and a day
 * value taken from the params. The request runs on an IO thread and results are handed over on the
 * Android main thread. A non-null entity goes unchanged to the caller's IRxSubscriber. An error
 * becomes onSubscribeSuccess with a new BaseEntity.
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

public class FaqTopListDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ...params) {
        FeedbackCommonUtils.logInfo("FaqTopListDataNet","loadData...");
        // Order matters: params[0] is the size and params[1] the day, so ("10", "7") sends size 10
        // and day 7; fewer than two params throws.
        mSubscription = createTopListObservable(params[0],params[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqTopListInfo) {
                        FeedbackCommonUtils.logInfo("FaqTopListDataNet","subscribe , FaqTopListInfo = " + faqTopListInfo.toString());
                        subscriber.onSubscribeSuccess(faqTopListInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the subscriber as an entity without the
                        // success code or data, so the list stops loading.
                        FeedbackCommonUtils.logInfo("FaqTopListDataNet","error ........" + throwable);
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }


    /**
     * Both values are strings passed through unchecked, after the model name and display version.
     */
    private static Observable createTopListObservable(String size, String day) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqTopListData(SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion(),size,day)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity faqTopListInfoBaseEntity) {
                        // A null response is discarded and yields no callback.
                        return faqTopListInfoBaseEntity != null;
                    }
                });
    }
}
