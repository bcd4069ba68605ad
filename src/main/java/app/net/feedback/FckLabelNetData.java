/*
 * Requests the feedback labels for this device's model and display firmware, runs on the IO
 * scheduler and delivers on the main thread. The subscription is kept in mSubscription. Every
 * outcome goes to onSubscribeSuccess: the label data on success, or an empty list on error. A null
 * response is filtered out, so then the subscriber hears nothing at all.
 */
package app.net.feedback;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the feedback labels of this machine and firmware; the subscriber gets the label list, or
 * an empty one when the request fails.
 */
public class FckLabelNetData extends BaseData {

    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckLabelDataNet", "loadData...");
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getFckLabelData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(response -> response != null)
                .flatMap(response -> {
                    // Each non-null response goes to handleTokenError before its data is
                    // unwrapped. The data is passed on as a raw List.
                    handleTokenError(response);
                    return Observable.just((List) response.getData());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(labels -> subscriber.onSubscribeSuccess(labels),
                        throwable -> {
                            // Any failure, whether in the network, handleTokenError or the cast,
                            // is logged and then handed over as an empty list, so the caller can't
                            // tell a failure from an empty result.
                            FeedbackCommonUtils.logInfo("FckLabelDataNet", "error ........" + throwable);
                            subscriber.onSubscribeSuccess(new ArrayList());
                        });
    }
}
