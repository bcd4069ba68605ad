package helpdata;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the help center's banners for this machine and firmware; the subscriber gets the list.
 */
public class BannerListData extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getBannerData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity entity) {
                        handleTokenError(entity);
                        if (entity != null && entity.getData() != null) {
                            subscriber.onSubscribeSuccess(entity.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("BannerListData", "error " + throwable);
                    }
                });
    }
}
