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
 * Loads the help center's navigation entries; params are the app's version id and whether the
 * remote cooperation app is installed (1 or 0). The subscriber gets the list.
 */
public class NavigationData extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getNavigateData(SystemPropertiesUtils.getMobileName(), params[0],
                        SystemPropertiesUtils.getDisplayVersion(), params[1])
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
                        FeedbackCommonUtils.logInfo("NavigationData", "error " + throwable);
                    }
                });
    }
}
