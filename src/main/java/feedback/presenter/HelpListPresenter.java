/*
 * Pages the question list of one channel and lets the user delete a question from it. The channel
 * type and id come from the Bundle, and onRefresh installs AskListData as the list source. init
 * clears the list, returns to the first page and requests it with getPageParams. A successful
 * delete removes the entry locally and pushes the new list to the listener.
 */
package feedback.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.meizu.common.widget.f_2;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.help.entity.AskListInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.NetworkErrors;

import app.data.AskListData;
import app.data.QuestionListData;
import app.resources2.StringRes;

import feedback.auth.MzAccountAuthHelper;

import view.ListDataView;

import presenter.BaseLoadMorePresenter;

import rx.Subscriber;

import java.util.Iterator;
import java.util.List;

public class HelpListPresenter extends BaseLoadMorePresenter {

    private final String tag = "HelpListPresenter";
    private int channelType;
    private int channelId;

    public HelpListPresenter(Activity activity, ListDataView view, Bundle bundle) {
        super(activity, view, bundle);
        setRequestParam(bundle);
    }

    /**
     * A null Bundle or missing keys leave the type and id at 0.
     */
    private void setRequestParam(Bundle bundle) {
        if (bundle != null) {
            channelType = bundle.getInt("type", 0);
            channelId = bundle.getInt("channel_id", 0);
            FeedbackCommonUtils.logDebug(tag, "setRequestParam mChannelId = " + channelId + "mChannelType =" + channelType);
        }
    }

    /**
     * The order is type, channel id, page, loadTime. Example: type 1 and channel 5 on page 3 give
     * {"1", "5", "3", loadTime as text}.
     */
    @Override
    public String[] getPageParams() {
        FeedbackCommonUtils.logDebug(tag, "getParams mChannelType = "+ channelType +" mChannelId ="+ channelId +" getPage() ="+ getPage2());
        return new String[]{String.valueOf(channelType), String.valueOf(channelId), String.valueOf(getPage2()), String.valueOf(loadTime)};
    }

    /**
     * Clears the rows and the page counter before the request, so the first page is fetched
     * afresh.
     */
    @Override
    public void init() {
        clearData();
        resetPage();
        FeedbackCommonUtils.logInfo(tag, "requestData page = " + getPage2());
        loadData(getPageParams());
    }

    @Override
    public void onRefresh() {
        AskListData listData = new AskListData();
        setupData(listData);
    }

    /**
     * Sends the type and the ask id with the cached token. A 200 reply removes the ask locally. A
     * null or other reply, or an error, shows the network error and leaves the list as it was.
     */
    public void deleteAsk(int type, final int askId) {
        QuestionListData data = new QuestionListData();
        Subscriber subscriber = new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                NetworkErrors.showNetworkError(getActivity());
            }

            @Override
            public void onNext(Object o) {
                handleResult((BaseEntity) o);
            }

            public void handleResult(BaseEntity o) {
                Log.d(tag, "onNext: o=" + o);
                if (o != null && o.getCode() == 200) {
                    f_2.c(getActivity(), getActivity().getString(StringRes.REPORT_SUCCESS), 0).show();
                    removeAsk(askId);
                } else {
                    NetworkErrors.showNetworkError(getActivity());
                }
            }
        };

        data.getAnswerPage(MzAccountAuthHelper.getCachedToken(), type, askId).subscribe(subscriber);
    }

    /**
     * Removes the first entry with a matching ask id and breaks right away, so the iterator is not
     * used after the removal. The listener gets the list even when nothing matched.
     */
    private void removeAsk(int askId) {
        List list = getDataList();
        if (list == null) {
            return;
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AskListInfo next = (AskListInfo) iterator.next();
            if (next.getAskId() == askId) {
                list.remove(next);
                break;
            }
        }
        getListener().updateUI(list);
    }
}
