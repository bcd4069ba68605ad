/*
 * Sends one request through the default help API's g call, carrying the cached account token and
 * two ids, and hands each non-null reply to the caller's subscriber on the main thread.
 * requestAdoptInfo builds the filtered observable, and loadData runs it on the io scheduler and
 * keeps the subscription in the inherited mSubscription field. Errors never reach the subscriber:
 * they are logged, and rethrown through throwFatalException only in debug mode.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.debugMode;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 回答 采纳
 *
 */
public class AnswerAdoptData extends BaseData{
    private static final String TAG = "AnswerAdoptData";
    /**
     * Null replies are filtered out here, so the loadData callbacks can call toString on the
     * entity without a null check.
     */
    private static Observable requestAdoptInfo(String answerId, String id) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .g(MzAccountAuthHelper.getCachedToken(), answerId, id)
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
        // Expects at least two args, the question id then the answer id (as both callers send
        // them); fewer throws ArrayIndexOutOfBoundsException before any request is made.
        mSubscription = requestAdoptInfo(args[0], args[1])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logDebug(TAG, "subscribe , baseEntity = " + baseEntity.toString());
                        // The subscriber sees the entity before handleTokenError runs on it, so
                        // whatever the callback does happens first.
                        subscriber.onSubscribeSuccess(baseEntity);
                        handleTokenError(baseEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                        if (debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });

    }

}
