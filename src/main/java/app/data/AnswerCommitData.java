package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import util.ListUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.debugMode;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 提问我回答
 *
 */
public class AnswerCommitData extends BaseData{
    /**
     * Tag for this class's log lines.
     */
    private static final String TAG = "AnswerCommitData";
    /**
     * Sends the cached account token, then the caller's arguments in their order. Null responses
     * are dropped before they reach loadData.
     */
    private static Observable requestCommitAnswer(String token, String askTileDetail, String askId, String values) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .d(MzAccountAuthHelper.getCachedToken(), token, askTileDetail, askId, values)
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
        // Expects four args, as AskMorePresenter sends them: the question id, the answer it replies
        // to, the text and the custom parameter; fewer throws ArrayIndexOutOfBoundsException.
        mSubscription = requestCommitAnswer(args[0], args[1], args[2], args[3])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logInfo(TAG, "subscribe , faqListInfo = " + baseEntity.toString());
                        // Token errors are handled before the success check, so they are handled
                        // even when the data is empty.
                        handleTokenError(baseEntity);
                        // An empty data list means the subscriber is never called back, neither
                        // with success nor with an error.
                        if (!ListUtils.isEmpty(baseEntity.getData())) {
                            subscriber.onSubscribeSuccess(baseEntity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                        // A failed request reaches the subscriber as an entity without the success
                        // code; in debug mode it is rethrown as well.
                        subscriber.onSubscribeSuccess(new BaseEntity());
                        if (debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });
    }

}
