/*
 * Posts a banner praise with the cached token as the user's credential. Each reply is checked for
 * a token error before the getSubscriber wrapper passes it to the caller on the main thread.
 */
package request;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;

import feedback.auth.MzAccountAuthHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sends a praise or a criticism of a banner page: params are the banner id and the click type.
 */
public class BannerPraiseRequest extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        // params[0] and params[1] are read without checks, so callers must pass both.
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getBannerPraiseData(MzAccountAuthHelper.getCachedToken(), params[0], params[1])
                .doOnNext(new Action1<BaseEntity>() {
                    // This runs on the io scheduler, because doOnNext comes before observeOn in
                    // the chain.
                    public void call(BaseEntity response) {
                        handleTokenError(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
