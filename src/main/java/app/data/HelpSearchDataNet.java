/*
 * Sends a search string through the help API's n call, together with the device name and display
 * version from SystemPropertiesUtils. Each non-null reply goes to the subscriber on the main
 * thread. No account token is sent and handleTokenError is not called. Errors are only logged, so
 * the subscriber hears nothing on failure.
 */
package app.data;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import static com.meizu.feedback.utils.FeedbackCommonUtils.logInfo;

/**
 * 搜索
 *
 */
public class HelpSearchDataNet extends BaseData{
    private static final String TAG = "HelpSearchDataNet";

    private static Observable requestHelpSearch(String values) {
        return ApiManager.getInstance().getDefaultHelpApi()
                .n(values,SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity baseEntity) {
                        return baseEntity != null;
                    }
                });
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... args) {
        logInfo(TAG, "loadData...");
        // onDestroy runs before mSubscription is reassigned, so whatever it does to the previous
        // search's subscription happens before the new request is subscribed.
        onDestroy();
        // Only args[0] is read, as the search string.
        mSubscription = requestHelpSearch(args[0])
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqTitleInfo) {
                        logInfo(TAG, "subscribe , faqTitleInfo = " + faqTitleInfo.toString());
                        subscriber.onSubscribeSuccess(faqTitleInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logInfo(TAG, "error ........" + throwable);
                    }
                });
    }

}
