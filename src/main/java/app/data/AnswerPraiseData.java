/*
 * Sends two ids through the help API's m call, with no account token. Each non-null reply goes to
 * the callback on the main thread and is then passed to handleTokenError. Failures are only
 * logged: the callback is not called and nothing is rethrown, even in debug mode.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 回答 点赞
 *
 */
public class AnswerPraiseData extends BaseData{

    private static final String TAG = "AnswerPraiseData";

    private static Observable requestPraise(String answerId, String id) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .m(answerId, id)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber callback, String... args) {
        logInfo(TAG, "loadData...");
        // Expects args[0] and args[1], which are passed to requestPraise as answerId and then id.
        // With fewer, ArrayIndexOutOfBoundsException is thrown before any request is made.
        mSubscription = requestPraise(args[0],args[1])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logDebug(TAG, "subscribe , baseEntity = " + baseEntity.toString());
                        // Delivery comes before handleTokenError, so the callback has already run
                        // when that check happens.
                        callback.onSubscribeSuccess(baseEntity);
                        handleTokenError(baseEntity);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                    }
                });

    }

}
