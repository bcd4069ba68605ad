/*
 * Fetches a page of items for one id through the help API's h call and passes each non-null reply
 * to the callback on the main thread. No account token is sent, and handleTokenError is never
 * called here. On failure the error is only logged, so the callback gets nothing and a caller
 * waiting on it is not told.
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
 * 回答
 *
 */
public class AnswerData extends BaseData{

    private static final String TAG = "AnswerData";

    private static Observable requestAnswer(String id,String page,String rows) {
        return ApiManager
                .getInstance()
                .getDefaultHelpApi()
                .h(id,page,rows)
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
        // Takes three args in order: the id, then page and rows, which are passed to h as given.
        // Fewer than three throws ArrayIndexOutOfBoundsException before any request is made.
        mSubscription = requestAnswer(args[0],args[1],args[2])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logDebug(TAG, "subscribe , baseEntity = " + baseEntity.toString());
                        callback.onSubscribeSuccess(baseEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                    }
                });

    }

}
