/*
 * Loads feedback categories the same way as the help loader. The differences are the argument "1"
 * and the expire-time key "fckCategoryTimeStamp". A null response is dropped, the expire time is
 * saved, token errors are checked, and the data list goes to the subscriber that getSubscriber
 * wraps around the caller's one. The subscription is kept in mSubscription so it can be reached
 * after loadData returns.
 */
package app.net.feedback;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FckCategoryNetData  extends FeedbackNetData {

    private Observable fetchCategories() {
        return ApiManager.getInstance().getDefaultApi()
                .getFckHelpCategoryData("1", SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    // Dropping null here keeps response non-null inside the flatMap.
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    public Observable<List> call(BaseEntity response) {
                        // The expire time is saved before handleTokenError runs, so it is stored
                        // whatever that check does.
                        int expireTime = response.getExpireTime();
                        FeedbackCommonUtils.logInfo("FckCategoryDataNet", "expireTime = " + expireTime);
                        saveExpireTime("fckCategoryTimeStamp", expireTime);
                        handleTokenError(response);
                        return Observable.just((List) response.getData());
                    }
                })
                .doOnNext(new Action1<List>() {
                    public void call(List fckCategoryInfos) {
                        // Logs the whole list; nothing is stored at this step.
                        FeedbackCommonUtils.logInfo("FckCategoryDataNet", "put fckCategoryInfo to hawk fckCategoryInfo=" + fckCategoryInfos);
                    }
                });
    }

    /**
     * Replaces mSubscription with the new subscription; the subscriber from getSubscriber receives
     * the list.
     */
    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckCategoryDataNet", "loadData....");
        Subscriber wrappedSubscriber = getSubscriber(subscriber);
        // The later subscribeOn does not change the thread, because the first subscribeOn in
        // fetchCategories takes effect; results arrive on the scheduler from
        // AndroidSchedulers.mainThread().
        mSubscription = fetchCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrappedSubscriber);

    }

}
