/*
 * Loads the FAQ new-user guide in a single request and passes the resulting list straight to a
 * ListDataCallback. The data source is created in the constructor, used once in init, and released
 * in onDestroy. The callback is invoked between beginUpdate and endUpdate.
 */
package faq.presenter;

import android.app.Activity;

import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

import app.feedback.faq.FaqNewGuideDataNet;

import presenter.BasePresenter;

import callback.ListDataCallback;

import java.util.List;

public class FaqNewGuidePresenter extends BasePresenter {
    private FaqNewGuideDataNet guideNet;
    private ListDataCallback callback;

    public FaqNewGuidePresenter(Activity activity, ListDataCallback listDataCallback) {
        super(activity);
        this.callback = listDataCallback;
        initNet();
    }

    private void initNet() {
        this.guideNet = new FaqNewGuideDataNet();
    }

    @Override
    public String getPageName() {
        // Returns null once the presenter no longer has an activity, instead of reading a string
        // resource.
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getString(StringRes.FAQ_NEW_GUIDE_TITLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the data source along with the presenter; a request still in flight is not
        // re-issued.
        if (this.guideNet != null) {
            this.guideNet.onDestroy();
        }
    }

    @Override
    public void init() {
        FeedbackCommonUtils.logInfo("FaqNewGuidePresenter", "requestData mFaqNewGuideDataNet" + this.guideNet);
        if (this.guideNet != null) {
            this.guideNet.loadData(new IRxSubscriber() {


                @Override
                public void onSubscribeSuccess(Object obj) {
                    // The loader is expected to deliver a List; the list is passed on unchanged.
                    onGuideLoaded((List) obj);
                }

                public void onGuideLoaded(List list) {
                    beginUpdate();
                    FeedbackCommonUtils.logInfo("FaqNewGuidePresenter", "onSubscribeSuccess");
                    FeedbackCommonUtils.logDebug("FaqNewGuidePresenter", "loadData faqNewGuideInfo= " + list);
                    callback.updateUI(list);
                    endUpdate();
                }
            });
        }
    }


}
