/*
 * Fetches help detail by two routes. loadData sends the login token and one id through the help
 * API's v call, drops null replies, gives each reply to the subscriber on the main thread, and
 * then passes it to handleTokenError. fetchHelpDetail instead sends an int id and the cached token
 * through the a call and receives a Gson JsonObject. It leaves the reading of that object to the
 * inherited handleResponseWithJsonObject, together with the subscriber. Both routes log errors and
 * rethrow them only in debug mode, without notifying the subscriber.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import com.google.gson.JsonObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.debugMode;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 求助详细信息
 *
 */
public class HelpDetailData extends BaseData{
    private static final String TAG = "HelpDetailData";
    /**
     * Uses getLoginToken, while fetchHelpDetail uses getCachedToken.
     */
    private static Observable requestHelpDetail( String id) {
        return ApiManager
                .getInstance()
                .getDefaultHelpApi()
                .v(MzAccountAuthHelper.getLoginToken(),id)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    /**
     * Unlike loadData, no null filter runs here and the subscription is not stored in
     * mSubscription. The answerId goes to a first and the cached token second.
     */
    public void fetchHelpDetail(int answerId, final IRxSubscriber subscriber) {
        ApiManager.getInstance().getDefaultHelpApi().a(answerId, MzAccountAuthHelper.getCachedToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    // Each emitted object is logged and then forwarded together with the caller's
                    // subscriber; onCompleted only logs.
                    public void handleJsonObject(JsonObject jsonObject) {
                        logDebug(TAG, "subscribe , jsonObject = " + jsonObject.toString());
                        handleResponseWithJsonObject(jsonObject, subscriber);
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
                    public void onNext(JsonObject jsonObject) {
                        handleJsonObject(jsonObject);                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... args) {
        logInfo(TAG, "loadData...");
        // Only args[0] is read; an empty args array throws ArrayIndexOutOfBoundsException.
        mSubscription = requestHelpDetail(args[0])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity baseEntity) {
                        logDebug(TAG, "subscribe , baseEntity = " + baseEntity.toString());
                        subscriber.onSubscribeSuccess(baseEntity);
                        handleTokenError(baseEntity);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                        // Like fetchHelpDetail, this rethrows only in debug mode; otherwise only
                        // logged.
                        if (debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });

    }

}
