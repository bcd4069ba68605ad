/*
 * Sends a search request for a key string, along with the device model name and display version.
 * The request runs on an IO thread and the result is delivered on the Android main thread. A
 * non-null entity goes to the caller's IRxSubscriber unchanged. On failure only a log line is
 * written, with no empty entity and no fatal rethrow, so the subscriber hears nothing.
 */
package app.feedback.faq;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;

public class SearchDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ...params) {
        FeedbackCommonUtils.logInfo("SearchDataNet","loadData...");
        // params[0] is the search key; it is sent as given, with no trimming or empty check here.
        mSubscription = createSearchObservable(params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqTitleInfo) {
                        FeedbackCommonUtils.logInfo("SearchDataNet","subscribe , faqTitleInfo = " + faqTitleInfo.toString());
                        subscriber.onSubscribeSuccess(faqTitleInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The subscriber gets no callback for this failure.
                        FeedbackCommonUtils.logInfo("SearchDataNet","error ........" + throwable);
                    }
                });
    }

    private static Observable createSearchObservable(String key) {
        return ApiManager.getInstance().getDefaultApi()
                .getSearchData(key,SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity faqTitleInfoBaseEntity) {
                        // A null response is dropped, so it produces neither a success call nor an
                        // error log.
                        return faqTitleInfoBaseEntity != null;
                    }
                });
    }


}
