/*
 * Loads one page of picked collections from the default API, sending this device's name and
 * display version with the page number taken from params[0].
 */
package app.topic;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a page of picked collections for this device: params[0] is the page.
 */
public class ChoiceListDataNet extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        // The request runs on the IO scheduler and reports on the main thread. Its subscription is
        // kept in mSubscription. If params is empty, params[0] throws.
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getChoiceListData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion(), params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
