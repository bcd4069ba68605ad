/*
 * Fetches tutorial information for this device from the help API, identified by its model name and
 * display version, without a user token. Null replies are filtered out and the request runs on the
 * IO scheduler. On the main thread each reply is logged and handed to the caller's subscriber
 * before the inherited token check runs. The subscription is stored in mSubscription, and errors
 * are only logged.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.functions.Action1;

public class TutorialInfoData extends BaseData {

    /**
     * The method is static because it uses no instance state. The network call itself waits until
     * someone subscribes.
     */
    private static Observable getTutorialInfoObservable() {
        return ApiManager.getInstance().getDefaultHelpApi().getTutorialInfo(
                SystemPropertiesUtils.getMobileName(),
                SystemPropertiesUtils.getDisplayVersion())
                .filter(new rx.functions.Func1<BaseEntity, Boolean>() {

                    @Override
                    public Boolean call(BaseEntity tutorialInfo) {
                        return tutorialInfo != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {

        mSubscription = getTutorialInfoObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {

                    @Override
                    public void call(BaseEntity propertyData) {
                        FeedbackCommonUtils.logDebug("TutorialInfoData", "subscribe , TutorialInfo = " + propertyData
                                .toString());
                        // This logs the whole data list, so an empty list does not throw. The
                        // error action does not catch exceptions thrown inside onNext, so a throw
                        // here would skip the success call below.
                        FeedbackCommonUtils.logDebug("TutorialInfoData", "subscribe , TutorialInfo = " + propertyData
                                .getData());
                        // Success is reported whatever the data list holds, unlike SubscribeData,
                        // which skips empty lists. The caller is notified before handleTokenError
                        // runs on the same reply.
                        subscriber.onSubscribeSuccess(propertyData);
                        handleTokenError(propertyData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("TutorialInfoData", "error ........" + throwable);
                    }
                });
    }
}
