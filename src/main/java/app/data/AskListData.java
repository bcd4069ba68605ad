/*
 * Loads a list through the help API's j call. It sends the token from
 * MzAccountAuthHelper.getLoginToken rather than getCachedToken, together with a module id, sort
 * type, sort value and a values string. loadData runs the request on the io scheduler, gives each
 * non-null reply to the subscriber on the main thread, and then passes it to handleTokenError. An
 * error still produces one subscriber call, with an empty entity.
 */
package app.data;

import feedback.auth.MzAccountAuthHelper;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.logDebug;
import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

public class AskListData extends BaseData{
    private static final String TAG = "AskListData";

    /**
     * All four strings pass to j unchanged after the login token; no null or empty check is made
     * here.
     */
    private static Observable requestAskList( String moduleId, String sortType,
                                              String sortValue, String values) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .j(MzAccountAuthHelper.getLoginToken(), moduleId, sortType,
                        sortValue, values)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... args) {
        logInfo(TAG, "AskListData loadData...");
        // Takes four args in the order moduleId, sortType, sortValue, values. Fewer throws
        // ArrayIndexOutOfBoundsException before any request is made.
        mSubscription = requestAskList(args[0], args[1],
                args[2], args[3])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity AskListInfo) {
                        logDebug(TAG, "subscribe , AskListInfo = " + AskListInfo.toString());
                        subscriber.onSubscribeSuccess(AskListInfo);
                        handleTokenError(AskListInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the subscriber as an entity without the
                        // success code or data, so the list stops loading.
                        logInfo(TAG, "error ........" + throwable);
                        subscriber.onSubscribeSuccess(new BaseEntity());
                    }
                });
    }
}
