/*
 * Fetches the user's count record with the cached token, keeps only non-null replies, and runs the
 * call on the IO scheduler with results on the main thread. A flatMap runs the token check and
 * unwraps the reply's data list. The caller's subscriber receives only the first element, and only
 * when that list is non-empty. The subscription is stored in mSubscription, and errors are only
 * logged.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.ListUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserCountData extends BaseData {
    private static Observable getUserCountObservable() {
        return ApiManager.getInstance().getDefaultHelpApi().getUserCount(MzAccountAuthHelper
                .getCachedToken()).filter(new Func1<BaseEntity, Boolean>() {

            @Override
            public Boolean call(BaseEntity userCountBaseEntity) {
                return userCountBaseEntity != null;
            }
        });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("UserCountData", "loadData...");

        // flatMap comes after observeOn, so handleTokenError and the unwrapping run on the main
        // thread.
        mSubscription = getUserCountObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    @Override
                    public Observable<List> call(BaseEntity UserCountBaseEntity) {
                        handleTokenError(UserCountBaseEntity);
                        // just wraps the whole list as a single item, so the list is not split
                        // into separate emissions.
                        return Observable.just(UserCountBaseEntity.getData());
                    }
                })
                .subscribe(new Action1<List>() {

                    @Override
                    public void call(List userCount) {
                        FeedbackCommonUtils.logInfo("UserCountData", "subscribe , userInfo = " + userCount
                                .toString());
                        if (!ListUtils.isEmpty(userCount)) {
                            // Only the first element is forwarded. For a list of three records the
                            // caller gets element 0, and the other two are dropped.
                            subscriber.onSubscribeSuccess(userCount.get(0));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("UserCountData", "error ........" + throwable.toString());
                    }
                });
    }
}
