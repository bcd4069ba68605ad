package app.feedback.share;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the share card of an item: params are the item type and its id.
 */
public class ShareDataNet extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getShareInfo(params[0], params[1])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
