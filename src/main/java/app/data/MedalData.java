/*
 * Loads a list through the help API's p call with the cached token and delivers only the data
 * list, not the whole entity, to the subscriber. observeOn comes before flatMap, so the flatMap
 * step, which runs handleTokenError and unwraps getData, executes on the main thread. The
 * subscriber is called only when ListUtils reports the list non-empty. Empty lists and errors
 * leave it uncalled, and errors are only logged. The args passed to loadData are ignored.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import util.ListUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 勋章
 *
 */
public class MedalData extends BaseData{
    private static final String TAG = "MedalData";

    private static Observable requestMedals() {
        return ApiManager.getInstance().getDefaultHelpApi()
                .p(MzAccountAuthHelper.getCachedToken())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... args) {
        logInfo(TAG, "loadData...");
        mSubscription = requestMedals()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseEntity, Observable>() {
                    @Override
                    public Observable call(BaseEntity baseEntity) {
                        handleTokenError(baseEntity);
                        // The element type changes here from BaseEntity to whatever getData
                        // returns; the subscribe below treats that value as a raw List.
                        return Observable.just(baseEntity.getData());

                    }
                })
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List medalInfo) {
                        logInfo(TAG, "subscribe , medalInfo = " + medalInfo.toString());
                        if (!ListUtils.isEmpty(medalInfo)) {
                            subscriber.onSubscribeSuccess(medalInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                    }
                });
    }


}
