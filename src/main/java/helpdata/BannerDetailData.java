package helpdata;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one banner's detail page; params[0] is the banner id. It carries the signed-in token, as
 * the banner's rating (BannerPraiseRequest) does, so that the detail's isClicked tells whether
 * this user rated the banner already (BannerPresenter.hasPraised).
 */
public class BannerDetailData extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getBannerDetailInfo(MzAccountAuthHelper.getCachedToken(), params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
