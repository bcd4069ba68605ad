/*
 * Runs one search at a time. A new loadData cancels the one still running, then sends the keyword
 * with the phone's model name, its firmware display version and the search type fixed at
 * construction. Replies come back on the main thread, are checked for a token error, and reach the
 * subscriber only when non-null. Errors are only logged.
 */
package request;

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
 * Searches FAQs and questions of the given search type for the keyword in params[0]; the
 * subscriber gets the whole entity.
 */
public class SearchRequest extends BaseData {
    private final int searchType;

    public SearchRequest(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void loadData(final IRxSubscriber subscriber, String... params) {
        // Cancelling the earlier subscription keeps an older, slower search from delivering after
        // a newer keyword's results.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getSearchResultInfo(params[0], SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion(), searchType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity entity) {
                        handleTokenError(entity);
                        // A null entity is dropped, so the subscriber gets no call at all in that
                        // case.
                        if (entity != null) {
                            subscriber.onSubscribeSuccess(entity);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo("SearchRequest", "error " + throwable);
                    }
                });
    }
}
