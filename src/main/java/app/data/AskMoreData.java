/*
 * Loads one entry's details through the help API's o call and offers three readers for an object
 * the caller passes in. loadData sends the cached token with two caller args and runs
 * handleTokenError on each reply. It calls back only when ListUtils reports the data non-empty, so
 * an empty reply, like an error, leaves the callback uncalled. getAnswerStatus, getCurrentUserUrl
 * and getAdoptType each read one named field from the object they are given, either as JSON or
 * through ResponseExtraUtils.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.ResponseExtraUtils;
import util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.debugMode;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 提问更多
 *
 */
public class AskMoreData extends BaseData{

    private static final String CAN_ANSWER = "canAnswer";

    private static final String TAG = "AskMoreData";

    private static Observable requestAskMore(String id,String token) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .o(MzAccountAuthHelper.getCachedToken(), id,token)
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
        // args[0] becomes id, and args[1] is the second string sent to o after the cached token.
        // Fewer than two throws ArrayIndexOutOfBoundsException.
        mSubscription = requestAskMore(args[0],args[1])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity askMoreInfo) {
                        logInfo(TAG, "subscribe , askMoreInfo = " + askMoreInfo.toString());
                        handleTokenError(askMoreInfo);
                        if (!ListUtils.isEmpty(askMoreInfo.getData())) {
                            callback.onSubscribeSuccess(askMoreInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable.toString());
                        if (debugMode) {
                            throwFatalException(throwable);
                        }
                    }
                });
    }

    /**
     * Serialises data to a JSON string with ResponseExtraUtils, then reads canAnswer as an int. It
     * returns -1 when the key is absent or the text fails to parse. For example, {"canAnswer":1}
     * gives 1 and {} gives -1. A non-numeric value such as "yes" makes the read throw
     * JSONException, which also gives -1.
     */
    public int getAnswerStatus(Object data) {
        logDebug(TAG, "getAnswerStatus extra =" + data);

        try {
            String jsonStr = ResponseExtraUtils.toJsonString(data);
            JSONObject obj = new JSONObject(jsonStr);
            if (obj.has(CAN_ANSWER)) {
                // getLong is used only for this log line; the value returned comes from getInt,
                // which narrows a larger number to int.
                logDebug(TAG, "CAN_ANSWER = " + obj.getLong(CAN_ANSWER));
                return obj.getInt(CAN_ANSWER);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo(TAG, e.toString());

            return -1;
        }

        return -1;
    }


    public String getCurrentUserUrl(Object extra) {
        logDebug(TAG, "getCurrentUserUrl extra =" + extra);
        return ResponseExtraUtils.getStringParam(extra, "currentUserHeadUrl");
    }

    public int getAdoptType(Object extra) {
        logDebug(TAG, "getAdoptType extra =" + extra);
        return ResponseExtraUtils.getIntParam(extra, "adoptType");
    }

}
