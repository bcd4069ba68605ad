/*
 * Loads the signed-in user's info with the cached token. While doing so it records the
 * internal-test flag and jump link from the reply's extra data in instance fields.
 * isInternalTestOpen and getInternalTestUrl report server values only after loadData has processed
 * a reply; before that they return 0 and the rank URL from FeedbackConfig. The caller's subscriber
 * gets the first element of a non-empty data list, on the main thread.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.ResponseExtraUtils;
import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.ListUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户信息
 */

public class UserData extends BaseData {
    /**
     * Starts at 0 and is overwritten by each loaded reply with the internalTestOpen value from its
     * extra data.
     */
    private int internalTestOpen;
    /**
     * Null means no link has been loaded yet, or a reply carried none.
     */
    private String internalTestUrl = null;

    private static Observable getUserInfoObservable() {
        return ApiManager.getInstance().getDefaultHelpApi().getUserInfo(MzAccountAuthHelper
                .getCachedToken()).filter(new Func1<BaseEntity,
                Boolean>() {

            @Override
            public Boolean call(BaseEntity userBaseEntity) {
                return userBaseEntity != null;
            }
        });
    }

    public int isInternalTestOpen() {
        FeedbackCommonUtils.logInfo("UserData", "getInternalTestOpen mInternalTestOpen =" + internalTestOpen);
        return internalTestOpen;

    }

    public String getInternalTestUrl() {
        FeedbackCommonUtils.logInfo("UserData", "getInternalTestUrl mInternalTestUrl =" + internalTestUrl);
        // The fallback is written back into the field. Later calls return it without asking
        // FeedbackConfig again, until a later load overwrites the field.
        if(internalTestUrl == null){
            internalTestUrl = FeedbackConfig.getRankUrl();//默认路径
        }
        return internalTestUrl;
    }

    @Override
    public void loadData(final IRxSubscriber subscriber,
                         String... params) {
        FeedbackCommonUtils.logInfo("UserData", "loadData...");
        mSubscription = getUserInfoObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<BaseEntity, Observable<List>>() {
                    @Override
                    public Observable<List> call(BaseEntity userBaseEntity) {
                        handleTokenError(userBaseEntity);
                        // Both fields are written inside flatMap on the main thread, before the
                        // subscriber below runs. Code called from that subscriber's callback
                        // therefore sees this reply's values.
                        internalTestOpen = ResponseExtraUtils.getIntParam(
                                userBaseEntity.getExtra(), "internalTestOpen");
                        internalTestUrl = ResponseExtraUtils.getStringParam(userBaseEntity.getExtra(),"jumpLink");
                        return Observable.just(userBaseEntity.getData());
                    }
                })
                .subscribe(new Action1<List>() {

                    @Override
                    public void call(List userInfo) {
                        FeedbackCommonUtils.logInfo("UserData", "subscribe , userInfo = " + userInfo
                                .toString());
                        if (!ListUtils.isEmpty(userInfo)) {
                            subscriber.onSubscribeSuccess(userInfo.get(0));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("UserData", "error ........" + throwable.toString());
                    }
                });
    }
}
