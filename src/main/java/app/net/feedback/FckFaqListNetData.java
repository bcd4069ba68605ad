/*
 * Loads the FAQ list for one uuid, sending the device name and display version along, dropping
 * null responses and handing the result to the caller on the main thread. Failures are reported as
 * a success with an empty entity rather than as errors, and no token check runs.
 */
package app.net.feedback;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import util.ListUtils;

public class FckFaqListNetData extends BaseData {


    /**
     * Static and free of schedulers; loadData adds Schedulers.io() for the request and the main
     * thread for delivery.
     */
    private static Observable fetchFaqList(final String uuid) {
        return ApiManager.getInstance().getDefaultApi()
                .getFckFaqListData(uuid, SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                });

    }


    /**
     * args[0] is the uuid. Success is reported only for a non-empty list, so an empty result
     * leaves the caller without a callback; an error reaches it as an entity without data.
     */
    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckFaqListDataNet", "loadData...");
        mSubscription = fetchFaqList(args[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    public void call(BaseEntity faqListInfo) {
                        FeedbackCommonUtils.logInfo("FckFaqListDataNet", "subscribe , faqListInfo = " + faqListInfo.toString());
                        // The whole entity is passed on, not just its list, so the caller reads
                        // the data itself.
                        if (!ListUtils.isEmpty(faqListInfo.getData())) {
                            subscriber.onSubscribeSuccess(faqListInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FckFaqListDataNet", "error ........" + throwable.toString());
                        // A new BaseEntity built with no data stands in for the failed request.
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }
}
