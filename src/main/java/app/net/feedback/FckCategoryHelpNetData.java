/*
 * Loads help categories. It requests category data with the argument "2" plus the device name and
 * display version, and drops null responses. It then saves the response's expire time under
 * "fckCategoryHelpTimeStamp", runs the token check and passes the data list to the caller's
 * wrapped subscriber on the main thread. loadData starts the chain that fetchCategoryHelp builds
 * and keeps the subscription in mSubscription.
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

public class FckCategoryHelpNetData extends FeedbackNetData{

    private Observable fetchCategoryHelp() {
        return ApiManager.getInstance().getDefaultApi()
                .getFckHelpCategoryData(String.valueOf(2), SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    public Observable<List> call(BaseEntity response) {
                        // The expire time is saved before handleTokenError runs, so it is stored
                        // whatever that check does; only then is the raw data emitted as a List.
                        int expireTime = response.getExpireTime();
                        FeedbackCommonUtils.logInfo("FckCategoryHelpDataNet", "expireTime = " + expireTime);
                        saveExpireTime("fckCategoryHelpTimeStamp", expireTime);
                        handleTokenError(response);
                        return Observable.just((List) response.getData());
                    }
                })
                .doOnNext(new Action1<List>() {
                    // Only logs; nothing is stored at this step.
                    public void call(List fckCategoryInfos) {
                        FeedbackCommonUtils.logInfo("FckCategoryHelpDataNet", "put fckCategoryInfo to hawk");
                    }
                });
    }

    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckCategoryHelpDataNet", "loadData....");
        Subscriber wrappedSubscriber = getSubscriber(subscriber);
        // The subscribeOn inside fetchCategoryHelp is the one that takes effect, so this second
        // one leaves the thread unchanged.
        mSubscription = fetchCategoryHelp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrappedSubscriber);

    }
}
