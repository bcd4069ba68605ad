package praise;

import com.meizu.feedback.framework.net.IRequestData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.FeedbackCommonUtils;

/**
 * Sends a praise widget's choices through the page's praise request: the item's id and the click
 * type (0 praise, 1 criticism, or the chosen reason).
 */
public class PraiseHelper {
    private static final String TAG = "PraiseHelper";
    private final IRequestData request;

    public PraiseHelper(IRequestData request) {
        this.request = request;
    }

    public void submit(int id, int clickType) {
        request.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object data) {
                FeedbackCommonUtils.logInfo(TAG, "praise sent, id =" + id + " type =" + clickType);
            }
        }, String.valueOf(id), String.valueOf(clickType));
    }

    public void release() {
        request.onDestroy();
    }
}
