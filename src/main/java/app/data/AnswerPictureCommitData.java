/*
 * Uploads a caller-built okhttp RequestBody through the help API's q call and delivers the reply
 * to the callback on the main thread. Null replies are dropped. Each remaining reply passes
 * through handleTokenError inside flatMap, before the thread switch, so that step runs before the
 * callback sees the entity. The returned subscription is not stored in mSubscription. Errors are
 * logged and rethrown only in debug mode, and the callback gets nothing on failure.
 */
package app.data;

import android.content.Context;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.debugMode;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

public class AnswerPictureCommitData extends BaseData {

    private static final String TAG = "AnswerPictureCommitData";
    private final Context context;

    public AnswerPictureCommitData(Context context) {
        this.context = context;
    }

    @Override
    public void upLoadData(final IRxSubscriber callback, okhttp3.RequestBody dataBody) {
        ApiManager.getInstance().getDefaultHelpApi()
                .q(dataBody)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                })
                .flatMap(new Func1<BaseEntity, Observable<BaseEntity>>() {
                    // Wrapping the same entity in Observable.just leaves the stream's values
                    // unchanged; the only effect of this step is the handleTokenError call on each
                    // reply.
                    @Override
                    public Observable<BaseEntity> call(BaseEntity baseEntity) {
                        handleTokenError(baseEntity);
                        return Observable.just(baseEntity);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {

                    // Called from onNext for every reply; onCompleted only logs.
                    public void handleResult(BaseEntity baseEntity) {
                        logDebug(TAG, "subscribe , submitSuccessInfo = " + baseEntity);
                        callback.onSubscribeSuccess(baseEntity);
                    }

                    @Override
                    public void onCompleted() {
                        logDebug(TAG, "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logInfo(TAG, "error ........" + e.toString());
                        if (debugMode) {
                            throwFatalException(e);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        handleResult(baseEntity);
                    }
                });
    }

}
