package helpdata;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads a banner page's detail: params[0] is the banner id.
 */
public class BannerDetailData extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getBannerDetailInfo(MzAccountAuthHelper.getCachedToken(), params[0])
                .doOnNext(new Action1<BaseEntity>() {
                    public void call(BaseEntity response) {
                        handleTokenError(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
