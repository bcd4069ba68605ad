/*
 * Searches categories by question text. The request carries the query, the device name and the
 * display version, and null responses are dropped. The response's category list is then filtered
 * in place before it reaches the caller on the main thread. The class extends BaseData directly
 * and, unlike the category loaders, it neither wraps the subscriber nor saves an expire time nor
 * checks for token errors.
 */
package app.net.feedback;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FckCategorySearchNetData extends BaseData{

    private static Observable searchCategories(final String questionStr) {
        return ApiManager.getInstance().getDefaultApi()
                .getSearchFckCategoryData(questionStr, SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    public Boolean call(BaseEntity response) {
                        return response != null;
                    }
                })
                .doOnNext(fckCategoryInfo -> filterCategories((BaseEntity) fckCategoryInfo));
    }

    private static void filterCategories(BaseEntity<FckCategoryInfo> response) {
        List<FckCategoryInfo> temps = response.getData();
        List<FckCategoryInfo> results = new ArrayList<>();
        // A category whose parent id equals FeedbackConfig.forbiddenErrorCode stays only when its
        // package is installed, and every other category stays. For example, of three categories
        // where one has that parent id and an uninstalled package, two remain. A null data list
        // throws NullPointerException in this loop.
        for (FckCategoryInfo category : temps) {
            if (category.getParentId() == FeedbackConfig.forbiddenErrorCode) {
                if (!AppUtils.isAppInstalled(FeedbackApplication.appContext, category.getPackageName())) {
                    continue;
                }
            }
            results.add(category);
        }
        response.setData(results);
    }


    public void loadData(final IRxSubscriber subscriber, final String... args) {
        FeedbackCommonUtils.logInfo("FckCategorySearchDataNet", "loadData...");
        // onDestroy runs before mSubscription is replaced by the new search.
        onDestroy();
        // args[0] is the query, so calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        mSubscription = searchCategories(args[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    public void call(BaseEntity fckCategoryInfo) {
                        FeedbackCommonUtils.logInfo("FckCategorySearchDataNet", "subscribe , fckCategoryInfo = " + fckCategoryInfo.toString());
                        subscriber.onSubscribeSuccess(fckCategoryInfo);
                    }
                }, new Action1<Throwable>() {
                    // Errors are only logged, and the subscriber gets no callback.
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("FckCategorySearchDataNet", "error ........" + throwable);
                    }
                });
    }
}
