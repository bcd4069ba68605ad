package helpdata;

import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the questionnaires shown in the help center's vertical banner; the subscriber gets the
 * whole entity, whose extra tells whether they scroll.
 */
public class QuestionnaireData extends BaseData {

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
        mSubscription = ApiManager.getInstance().getDefaultApi()
                .getQuestionnaireData(SystemPropertiesUtils.getMobileName(), SystemPropertiesUtils.getDisplayVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSubscriber(subscriber));
    }
}
