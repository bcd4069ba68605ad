/*
 * Sends an adopt request for one answer of one ask and tells the view when the server accepts it.
 * The constructor builds the data model. submitAdopt passes both ids to that model as strings. Its
 * success callback wraps its work in beginUpdate/endUpdate and calls onAdoptSuccess only when the
 * returned entity's code is 200.
 */
package feedback.presenter;

import android.app.Activity;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.data.AnswerAdoptData;
import feedback.view.AdoptView;
import presenter.BasePresenter;

public class AdoptPresenter extends BasePresenter {
    private AnswerAdoptData adoptModel;
    private AdoptView view;

    public AdoptPresenter(Activity activity, AdoptView view) {
        super(activity);
        this.view = view;
        initModel();
    }

    private void initModel() {
        adoptModel = new AnswerAdoptData();
    }

    /**
     * 采纳答案数据.
     */
    public void submitAdopt(int askId, int answerId) {
        FeedbackCommonUtils.logInfo("AdoptPresenter", "submitAdoptData mAskId =" + askId + " " +
            "answerId =" + answerId);
        if (adoptModel != null) {
            adoptModel.loadData(new IRxSubscriber() {
                @Override
                public void onSubscribeSuccess(Object o) {
                    BaseEntity entity = (BaseEntity) o;
                    beginUpdate();
                    // Any other code ends the update without telling the view anything.
                    if (entity.getCode() == 200) {
                        FeedbackCommonUtils.logInfo("AdoptPresenter", "adopt success");
                        if (view != null) {
                            view.onAdoptSuccess();
                        }
                    }
                    endUpdate();
                }
            }, String.valueOf(askId), String.valueOf(answerId));
        }

    }
}
