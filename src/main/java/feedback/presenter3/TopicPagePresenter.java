package feedback.presenter3;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.feedback.feedback.entity.topic.TopicHeadInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import app.topic.TopicPageHeaderDataNet;
import app.topic.TopicPageListDataNet;

import presenter.PagedListPresenter;

import view.ListDataView;

/**
 * A topic page: the head is the topic's picture, description and praise counts, the paged list
 * its FAQs. The bottom shows the praise widget (type 1) when the topic takes praise, else nothing.
 */
public class TopicPagePresenter extends PagedListPresenter {
    private int topicId;
    private String title;
    private TopicHeadInfo headInfo;

    public TopicPagePresenter(Activity activity, ListDataView listDataView, Bundle bundle) {
        super(activity, listDataView, bundle);
        if (bundle != null) {
            this.topicId = bundle.getInt("topic_id");
            this.title = bundle.getString("title");
        }
    }

    @Override
    public void onRefresh() {
        setupData(new TopicPageListDataNet());
        initHeadData(new TopicPageHeaderDataNet());
    }

    @Override
    public void init() {
        loadHeadData(String.valueOf(this.topicId));
        loadData(getPageParams());
    }

    @Override
    public String[] getPageParams() {
        return new String[]{String.valueOf(this.topicId), String.valueOf(getPage2())};
    }

    @Override
    public void onHeadInfoLoaded(DataSupportBase info) {
        super.onHeadInfoLoaded(info);
        this.headInfo = (TopicHeadInfo) info;
    }

    @Override
    public int getPageSize() {
        return this.headInfo != null && this.headInfo.getShowClick() == 1 ? 1 : 0;
    }

    @Override
    public String getPageName() {
        return this.title;
    }

    public int getTopicId() {
        return this.topicId;
    }

    public int getHelpfulNum() {
        return this.headInfo == null ? 0 : this.headInfo.getHelpful();
    }

    public int getHelplessNum() {
        return this.headInfo == null ? 0 : this.headInfo.getHelpless();
    }

    /** As the FAQ detail reads it: an isClicked of 0 means the user has rated the topic. */
    public boolean hasPraised() {
        return this.headInfo != null && this.headInfo.getIsClicked() == 0;
    }
}
