/*
 * Sends close requests for an answer or a question to the help API using the cached account token.
 * Each call runs on the IO scheduler and delivers its result on the Android main thread. Each
 * method builds its own inline Subscriber whose onNext logs the JSON reply and hands it, with the
 * caller's IRxSubscriber, to the inherited handleResponseWithJsonObject. Errors are logged, and in
 * debug mode they are passed to throwFatalException; completion is only logged.
 */
package app.data;

import com.google.gson.JsonObject;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import rx.Subscriber;

public class QuestionClosedData extends BaseData {


    /**
     * 关闭自己的回复
     *
     * @param questionId
     * @param answerId
     * @param subscriber
     */
    public void closeMyAnswer(int questionId, int answerId, final IRxSubscriber
            subscriber) {
        // Both ids are converted to strings because the API method takes strings, so questionId 12
        // and answerId 3 are sent as "12" and "3". Nothing is sent until subscribe is called at
        // the end of the chain.
        ApiManager.getInstance().getDefaultHelpApi().closeAnswer(MzAccountAuthHelper
                .getCachedToken(), String.valueOf(questionId), String.valueOf(answerId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    // This is not an override but a helper that onNext calls, so the reply reaches
                    // the caller's subscriber on the main thread.
                    public void handleResponse(JsonObject jsonObject) {
                        FeedbackCommonUtils.logDebug("QuestionClosedData", "subscribe , jsonObject = " + jsonObject.toString());
                        handleResponseWithJsonObject(jsonObject, subscriber);
                    }

                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("QuestionClosedData", "closeMyAnswer completed");
                    }

                    @Override
                    public void onError(Throwable e) {

                        FeedbackCommonUtils.logInfo("QuestionClosedData", "error ........" + e.toString());

                        // This handler does not call the caller's subscriber, so outside debug
                        // mode a failure is only logged.
                        if (FeedbackCommonUtils.debugMode)
                            throwFatalException(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        handleResponse(jsonObject);
                    }
                });
    }

    /**
     * 关闭自己的问题
     *
     * @param qustionId
     * @param subscriber
     */
    public void closeMyQuestion(int qustionId, final IRxSubscriber
            subscriber) {
        // Same flow as closeMyAnswer, except that only the question id is sent.
        ApiManager.getInstance().getDefaultHelpApi().closeQuestion(MzAccountAuthHelper
                .getCachedToken(), String.valueOf(qustionId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {

                    public void handleResponse(JsonObject jsonObject) {
                        FeedbackCommonUtils.logDebug("QuestionClosedData", "subscribe , jsonObject = " + jsonObject.toString());
                        handleResponseWithJsonObject(jsonObject, subscriber);
                    }

                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("QuestionClosedData", "closeMyQuestion completed");
                    }

                    @Override
                    public void onError(Throwable e) {

                        FeedbackCommonUtils.logInfo("QuestionClosedData", "error ........" + e.toString());

                        if (FeedbackCommonUtils.debugMode)
                            throwFatalException(e);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        handleResponse(jsonObject);
                    }
                });
    }
}
