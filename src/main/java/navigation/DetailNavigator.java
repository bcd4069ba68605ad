/*
 * Routes a list item to its detail screen by runtime type. FaqListInfo goes to FaqDetailActivity,
 * and MyAskInfo and MyAnswerInfo go to HelpDetailActivity with the question's id.
 */
package navigation;

import android.content.Context;

import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.entity.mine.MyAnswerInfo;
import com.meizu.feedback.help.entity.mine.MyAskInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

/**
 * Opens the detail screen of a listed item: an FAQ opens its FAQ detail, a question or answer of
 * the user opens the question's detail.
 */
public final class DetailNavigator {

    /**
     * Static helpers only; no instances.
     */
    private DetailNavigator() {
    }

    public static void open(Context context, DataSupportBase item) {
        if (item instanceof FaqListInfo) {
            FaqListInfo faq = (FaqListInfo) item;
            FaqDetailActivity.start(context, faq.getFaqId(), faq.getCategoryName());
        } else if (item instanceof MyAskInfo) {
            MyAskInfo ask = (MyAskInfo) item;
            HelpDetailActivity.start(context, ask.getAskId(), ask.getCategoryName());
        } else if (item instanceof MyAnswerInfo) {
            MyAnswerInfo answer = (MyAnswerInfo) item;
            HelpDetailActivity.start(context, answer.getAskId(), answer.getTitle());
        } else {
            FeedbackCommonUtils.logInfo("DetailNavigator", "no detail screen for " + item);
        }
    }
}
