/*
 * Posts a new entry through the help API's w call and reports the reply to the callback on the
 * main thread. requestAskCommit sends the caller's token first, then the cached account token,
 * then the device name and display version from SystemPropertiesUtils, and then the remaining
 * eleven caller values in order. loadData maps its twelve args onto those parameters one to one.
 * Each reply goes through handleTokenError before the callback sees it.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 发布提问
 *
 */
public class AskCommitData extends BaseData{
    private static final String TAG = "AskCommitData";

    private static Observable requestAskCommit(String token, String title,
                                               String content,
                                               String views, String tags,
                                               String helpIdTree,
                                               String faqId,
                                               String feedbackId,
                                               String sourceFrom,
                                               String reserved1,
                                               String reserved2,
                                               String reserved3) {
        // Argument order matters here: w receives the caller's token before the cached one, and
        // title through reserved3 follow in the same order as the method's parameters.
        return ApiManager.getInstance().getDefaultHelpApi()
                .w(token, MzAccountAuthHelper.getCachedToken(),
                        SystemPropertiesUtils.getMobileName(),
                        SystemPropertiesUtils.getDisplayVersion(),
                        title, content, views, tags,
                        helpIdTree, faqId, feedbackId,
                        sourceFrom, reserved1, reserved2, reserved3)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber callback, String... args) {
        // Needs at least twelve args: args[0] is the token, args[1] the title, and so on up to
        // args[11], which is reserved3. Fewer throws ArrayIndexOutOfBoundsException before any
        // request is made.
        mSubscription = requestAskCommit(args[0], args[1],
                args[2], args[3],
                args[4], args[5],
                args[6], args[7],
                args[8], args[9],
                args[10], args[11])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logInfo(TAG, "subscribe , submitSuccessInfo = " + baseEntity.toString());
                        handleTokenError(baseEntity);
                        callback.onSubscribeSuccess(baseEntity);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the callback as an entity without the success
                        // code, as a refused one does.
                        logInfo(TAG, "error ........" + throwable.toString());
                        callback.onSubscribeSuccess(new BaseEntity());
                    }
                });

    }

}
