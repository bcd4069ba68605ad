package feedback.presenter3;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.feedback.entity.topic.TopicHeadInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.share.ShareInfo;

import java.util.List;

import app.feedback.share.ShareDataNet;
import app.topic.TopicPageHeaderDataNet;

import presenter.WebPagePresenter;

import view.WebPageView;

/**
 * A topic shown as a page: the head is the topic's description and praise counts; its share card
 * is loaded beside it. The bottom shows the simple praise bar (type 6) when the topic takes
 * praise, else nothing.
 */
public class TopicBannerPresenter extends WebPagePresenter {
    private int topicId;
    private String title;
    private TopicHeadInfo headInfo;
    private ShareDataNet shareRequest;
    private ShareInfo shareInfo;

    public TopicBannerPresenter(Activity activity, WebPageView view, Bundle bundle) {
        super(activity, view, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            topicId = bundle.getInt("topic_id");
            title = bundle.getString("title");
        }
    }

    @Override
    public void onLoadHead() {
        setupData(new TopicPageHeaderDataNet());
        shareRequest = new ShareDataNet();
    }

    @Override
    public void init() {
        loadData(String.valueOf(topicId));
        shareRequest.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object data) {
                List list = ((BaseEntity) data).getData();
                if (list != null && !list.isEmpty()) {
                    shareInfo = (ShareInfo) list.get(0);
                }
            }
        }, "1", String.valueOf(topicId));
    }

    @Override
    public void onHeadInfoLoaded(DataSupportBase info) {
        super.onHeadInfoLoaded(info);
        headInfo = (TopicHeadInfo) info;
    }

    @Override
    public int getPageType() {
        return headInfo != null && headInfo.getShowClick() == 1 ? 6 : 0;
    }

    @Override
    public String getPageName() {
        return title;
    }

    public int getTopicId() {
        return topicId;
    }

    public int getHelpfulNum() {
        return headInfo == null ? 0 : headInfo.getHelpful();
    }

    public int getHelplessNum() {
        return headInfo == null ? 0 : headInfo.getHelpless();
    }

    /** As the FAQ detail reads it: an isClicked of 0 means the user has rated the topic. */
    public boolean hasPraised() {
        return headInfo != null && headInfo.getIsClicked() == 0;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
