/*
 * Makes network calls for feedback detail data: fetching a detail by category id, uploading an
 * image, rating an answer and deleting a record. Every call goes through the default API; all but
 * the upload send the token from MzAccountAuthHelper.getCachedToken(). Each public call subscribes
 * on Schedulers.io() and delivers on the main thread. Results reach the caller through
 * onSubscribeSuccess where a subscriber is given, and handleTokenError checks the replies of
 * loadData, uploadImage2 and evaluateAnswer. In debug mode the error paths rethrow through
 * throwFatalException; otherwise they only log.
 */
package app.net.feedback;

import com.google.gson.JsonObject;
import com.meizu.feedback.feedback.entity.fck.FckDetailInfo;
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
import util.ListUtils;

public class FckDetailNetData extends BaseData {


    /**
     * Public and free of schedulers, so the caller, here loadData, chooses the threads.
     */
    public Observable fetchDetail(final String categoryId) {
        return ApiManager.getInstance().getDefaultApi()
                .getFckDetail(categoryId, MzAccountAuthHelper.getCachedToken())
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        // Null responses are dropped, so only a non-null entity or the null from
                        // onErrorReturn gets past this point.
                        return response != null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, BaseEntity<FckDetailInfo>>() {
                    // A failed request is logged and replaced by a null item that then completes
                    // normally, so request errors do not reach loadData's error action as errors.
                    public BaseEntity<FckDetailInfo> call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FckDetailDataNet", "throwable message : " + throwable.getMessage());
                        return null;
                    }
                });
    }


    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckDetailDataNet", "loadData...");
        // args[0] is the category id.
        mSubscription = fetchDetail(args[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    public void call(BaseEntity fckDetailInfo) {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "subscribe , fckDetailInfo = " + fckDetailInfo);
                        // A data list that ListUtils.isEmpty reports as empty skips the success
                        // callback, but handleTokenError still runs for every entity that arrives.
                        if (!ListUtils.isEmpty(fckDetailInfo.getData())) {
                            subscriber.onSubscribeSuccess(fckDetailInfo);
                        }
                        handleTokenError(fckDetailInfo);
                    }
                }, new Action1<Throwable>() {

                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FckDetailDataNet", "error ........" + throwable.toString());
                        // Outside debug mode the error is only logged, and the subscriber is not
                        // told.
                        if (FeedbackCommonUtils.debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });
    }

    /**
     * Uploads the request body for a category and reports only the first element of the returned
     * data list; no token is sent, and the subscription is not kept in mSubscription.
     */
    public void uploadImage2(final IRxSubscriber subscriber, final String categoryId, final okhttp3.RequestBody requestBody) {
        ApiManager.getInstance().getDefaultApi()
                .uploadImage(categoryId, requestBody)
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                })
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    public Observable<List> call(BaseEntity response) {
                        // handleTokenError sees each non-null response before its data is emitted
                        // as a raw List.
                        handleTokenError(response);
                        return Observable.just((List) response.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logInfo("FckDetailDataNet", "error ........" + e.toString());
                        if (FeedbackCommonUtils.debugMode) {
                            throwFatalException(e);
                        }
                    }

                    @Override
                    public void onNext(List submitSuccessInfo) {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "subscribe , submitSuccessInfo = " + submitSuccessInfo.toString());
                        // An empty list produces no callback; a list with two results reports only
                        // the first.
                        if (submitSuccessInfo.size() > 0) {
                            subscriber.onSubscribeSuccess(submitSuccessInfo.get(0));
                        }
                    }
                });

    }


    /**
     * Sends a rating for an answer; the reply is only logged and checked with handleTokenError,
     * and the caller gets no callback.
     */
    public void evaluateAnswer(String uuid, String feedbackId, String messageId, String eva) {
        ApiManager.getInstance().getDefaultApi()
                .evaTheAnswer(uuid, feedbackId, messageId, eva, MzAccountAuthHelper.getCachedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logInfo("FckDetailDataNet", "error ........" + e.toString());
                        if (FeedbackCommonUtils.debugMode) {
                            throwFatalException(e);
                        }
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "subscribe , baseEntity = " + baseEntity.toString());
                        handleTokenError(baseEntity);
                    }
                });
    }

    /**
     * Deletes a record with the cached token; handleResponseWithJsonObject decides what the
     * subscriber receives from the JSON reply.
     */
    public void deleteRecord(final String feedbackId, final IRxSubscriber subscriber) {
        ApiManager.getInstance().getDefaultApi()
                .deleteHistoryRecord(feedbackId, MzAccountAuthHelper.getCachedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        FeedbackCommonUtils.logInfo("FckDetailDataNet", "error ........" + e.toString());
                        if (FeedbackCommonUtils.debugMode) {
                            throwFatalException(e);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        FeedbackCommonUtils.logDebug("FckDetailDataNet", "subscribe , jsonObject = " + jsonObject.toString());
                        // Unlike the other calls, no token check runs on this reply here.
                        handleResponseWithJsonObject(jsonObject, subscriber);
                    }
                });
    }

}
