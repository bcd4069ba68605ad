/*
 * Makes network calls for the user's feedback records: loading the record list, deleting one
 * record and marking one as read. Each request carries the token from
 * MzAccountAuthHelper.getCachedToken(), subscribes on Schedulers.io() and delivers on the main
 * thread. Loading passes the list through the subscriber from getSubscriber after handleTokenError
 * has checked the response. Deleting hands the JSON reply to handleResponseWithJsonObject. Marking
 * a record as read has no caller callback.
 */
package app.net.feedback;

import com.google.gson.JsonObject;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

import feedback.auth.MzAccountAuthHelper;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FckHistoryNetData extends BaseData {

    /**
     * The token argument goes to getMyFeedbackRecord as its second value, after the cached token,
     * so a call with "abc" sends the cached token followed by "abc".
     */
    private Observable fetchHistory(final String token) {
        return ApiManager.getInstance().getDefaultApi()
                .getMyFeedbackRecord(MzAccountAuthHelper.getCachedToken(), token)
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                })
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    // handleTokenError sees each non-null response before its data is emitted as a
                    // raw List.
                    public Observable<List> call(BaseEntity response) {
                        handleTokenError(response);
                        return Observable.just((List) response.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<List>() {
                    public void call(List fckHistoryFeedbackInfoList) {
                    }
                });

    }


    /**
     * args[0] is passed as the second token; results arrive on the scheduler from
     * AndroidSchedulers.mainThread().
     */
    public void loadData(final IRxSubscriber subscriber, final String... args) {
        // The new subscription replaces whatever mSubscription held.
        Subscriber wrappedSubscriber = getSubscriber(subscriber);
        mSubscription = fetchHistory(args[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrappedSubscriber);
    }

    /**
     * Same delete call as in FckDetailNetData, but run on Schedulers.io(); errors are only logged,
     * even in debug mode.
     */
    public void deleteRecord(String feedbackId, final IRxSubscriber subscriber) {
        ApiManager.getInstance().getDefaultApi()
                .deleteHistoryRecord(feedbackId, MzAccountAuthHelper.getCachedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "error .. " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "response = " + jsonObject.toString());
                        // Only replies that arrive through onNext reach the subscriber, by way of
                        // handleResponseWithJsonObject.
                        handleResponseWithJsonObject(jsonObject, subscriber);
                    }
                });
    }

    /**
     * Static, so it needs no instance. The read status is posted with the cached token, and the
     * reply is only logged, so the caller never learns whether it succeeded.
     */
    public static void markAsRead(String feedbackId) {
        ApiManager.getInstance().getDefaultApi()
                .postReadStatus(feedbackId, MzAccountAuthHelper.getCachedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "error .. " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        FeedbackCommonUtils.logDebug("FckHistoryDataNet", "response = " + jsonObject);
                    }
                });
    }


}
