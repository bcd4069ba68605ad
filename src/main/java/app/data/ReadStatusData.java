/*
 * Marks a message as read by sending its id, its type and the cached token to the help API. The
 * request runs on the IO scheduler, and the reply, completion and any error are only logged on the
 * main thread. loadData is overridden with an empty body, so nothing is loaded through that path.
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

public class ReadStatusData extends BaseData {

    /**
     * 更新阅读消息状态
     *
     * @param id
     * @param msgType
     */
    public void updateReadStatus(String id, String msgType) {

        // The token comes after id and msgType, following the order the API method expects.
        ApiManager.getInstance().getDefaultHelpApi().updateReadStatus(id, msgType,
                MzAccountAuthHelper.getCachedToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        FeedbackCommonUtils.logDebug("ReadStatusData", "completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged at debug level and not passed on, because
                        // updateReadStatus takes no callback from the caller.
                        FeedbackCommonUtils.logDebug("ReadStatusData", "error .. " + e.toString());
                    }

                    @Override
                    public void onNext(JsonObject msgInfo) {
                        handleResponse(msgInfo);
                    }

                    public void handleResponse(JsonObject msgInfo) {
                        FeedbackCommonUtils.logDebug("ReadStatusData", "response = " + msgInfo);
                    }
                });
    }

    /**
     * The empty override meets the BaseData contract; calling it does nothing, and the subscriber
     * is never called.
     */
    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {

    }
}
