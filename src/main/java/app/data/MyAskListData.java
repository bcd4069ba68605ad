/*
 * Fetches a list through the help API's b call, sending the cached token first, then a status and
 * a values string. Each non-null reply goes to the callback on the main thread without running
 * handleTokenError. A failed request still produces one callback, with a new empty BaseEntity.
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

import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

public class MyAskListData extends BaseData{

    private static final String TAG = "MyAskListData";

    private static Observable requestMyAskList(String status, String values) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .b(MzAccountAuthHelper.getCachedToken(), status, values)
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
        // args[0] is the status and args[1] the values string. Fewer than two throws
        // ArrayIndexOutOfBoundsException before any request is made.
        mSubscription = requestMyAskList(args[0],args[1])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity myAskInfo) {
                        logInfo(TAG, "subscribe , myAskInfo = " + myAskInfo.toString());
                        // The reply is delivered whatever its data holds; the callback decides
                        // what an empty list means.
                        callback.onSubscribeSuccess(myAskInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reaches the callback as an entity without the
                        // success code or data, so the list stops loading.
                        logInfo(TAG, "error ........" + throwable.toString());
                        callback.onSubscribeSuccess(new BaseEntity());

                    }
                });

    }

}
