/*
 * Fetches FAQs related to a question id, with the device model name and display version. The
 * request runs on an IO thread and the entity is delivered on the Android main thread to the
 * caller's IRxSubscriber. Errors are only logged, with no debug-mode rethrow and no empty entity
 * sent, so on failure the subscriber receives no callback at all.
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

public class FaqRelateListDataNet extends BaseData {

    @Override
    public void loadData(final IRxSubscriber subscriber, String ...params) {
        FeedbackCommonUtils.logInfo("FaqRelateListDataNet","loadData...");
        // params[0] is the question id; if it is missing, this throws before mSubscription is
        // assigned.
        mSubscription = createRelateListObservable(params[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity faqRelateInfo) {
                        FeedbackCommonUtils.logInfo("FaqRelateListDataNet","subscribe , faqRelateInfo = " + faqRelateInfo.toString());
                        subscriber.onSubscribeSuccess(faqRelateInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Nothing but this log line happens on error.
                        FeedbackCommonUtils.logInfo("FaqRelateListDataNet", "error ........" + throwable);
                    }
                });
    }

    private static Observable createRelateListObservable(String question_id) {
        return ApiManager.getInstance().getDefaultApi()
                .getFaqRelateListData(question_id,SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion())
                .filter(new Func1<BaseEntity, Boolean>() {
                    @Override
                    public Boolean call(BaseEntity faqRelateInfoBaseEntity) {
                        // Dropping null keeps toString in the success action from running on null,
                        // and it means a null response produces no callback.
                        return faqRelateInfoBaseEntity != null;
                    }
                });
    }
}
