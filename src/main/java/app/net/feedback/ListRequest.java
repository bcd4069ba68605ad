/*
 * Fetches the quick answers for the category in args[0], sending the device model and display
 * firmware with it. The work runs on the IO scheduler and the result arrives on the main thread
 * through BaseData's getSubscriber wrapper. args must hold at least one element.
 */
package app.net.feedback;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the quick answers of one feedback category (args[0]) for this device's model and
 * firmware.
 */
public class ListRequest extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, final String... args) {
        // The subscription is stored in mSubscription.
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getFckStraightData(args[0], SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
