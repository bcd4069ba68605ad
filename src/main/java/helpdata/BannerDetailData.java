package helpdata;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one banner's detail page; params[0] is the banner id. The first API argument is sent as
 * an empty string, as the other detail loaders do.
 */
public class BannerDetailData extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getBannerDetailInfo("", params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
