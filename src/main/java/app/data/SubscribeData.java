/*
 * Loads the user's subscription channels and uploads changes to them through the help API.
 * loadData requests the channels with the login token, the device model name and the display
 * version, and drops null replies. It stores the subscription in the inherited mSubscription and
 * forwards only a result whose data list is non-empty. uploadSubscribeList sends the cached token
 * with the given anc and subtags strings; it only logs the reply and runs the token check on it.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import util.ListUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubscribeData extends BaseData {
    /**
     * This uses getLoginToken, while uploadSubscribeList uses getCachedToken. Schedulers are not
     * set here; loadData applies them.
     */
    private Observable getSubscribeChannelObservable() {
        return ApiManager.getInstance().getDefaultHelpApi().getSubscribeChannels(
                MzAccountAuthHelper.getLoginToken(),
                SystemPropertiesUtils.getMobileName(),
                SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntry) {
                        return baseEntry != null;
                    }
                });
    }

    public void uploadSubscribeList(String anc, String subtags) {
        FeedbackCommonUtils.logInfo("SubscribeData","uploadSubscribeList");
        // The Subscription returned by this chain is not stored, unlike in loadData, which keeps
        // it in mSubscription.
        ApiManager.getInstance().getDefaultHelpApi().uploadSubscribeList(
                MzAccountAuthHelper.getCachedToken(), anc, subtags)
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntry) {
                        return baseEntry != null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {

                    @Override
                    public void call(BaseEntity channelInfo) {
                        FeedbackCommonUtils.logInfo("SubscribeData", "subscribe , channelInfo = " + channelInfo
                                .toString());
                                // handleTokenError receives every non-null reply, whatever its
                                // data holds.
                                handleTokenError(channelInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("SubscribeData", "error ........" + throwable.toString());
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        FeedbackCommonUtils.logInfo("SubscribeData", "loadData...");
        // Assigning here overwrites whatever the inherited mSubscription held before.
        mSubscription = getSubscribeChannelObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {

                    @Override
                    public void call(BaseEntity channelInfos) {
                        FeedbackCommonUtils.logInfo("SubscribeData", "subscribe , channelInfos = " + channelInfos
                                .toString());
                        handleTokenError(channelInfos);
                        // With an empty data list the caller's subscriber gets no call at all.
                        // Because errors are also only logged, the caller may receive nothing.
                        if (!ListUtils.isEmpty(channelInfos.getData())) {
                            subscriber.onSubscribeSuccess(channelInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("SubscribeData", "error ........" + throwable.toString());
                    }
                });
    }
}
