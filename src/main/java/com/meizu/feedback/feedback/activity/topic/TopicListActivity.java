/*
 * Shows topics as images in a load-more recycler list and routes a tap to one of two detail
 * screens by the topic's type. The presenter is built from the intent extras, and the adapter
 * binds rows from the presenter's data list. onInitFinished configures the recycler and then turns
 * load-more on.
 */
package com.meizu.feedback.feedback.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import res.ColorResourceIds;
import res.DimenResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.topic.TopicInfo;
import com.meizu.feedback.framework.base.activity.BaseLoadMoreRecyclerActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.presenter3.TopicListPresenter;

import presenter.BaseLoadMorePresenter;

public class TopicListActivity extends BaseLoadMoreRecyclerActivity {
    private TopicListPresenter presenter;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Only the topic image is bound for each row.
        return new BaseItemAdapter(this.appContext, LayoutResourceIds.topicListItem, this.getPresenter().getDataList()) {
            @Override
            protected void convert(ViewHolder holder, Object data) {
                DataSupportBase info = (DataSupportBase) data;
                this.bindTopic(holder, info);
            }

            protected void bindTopic(ViewHolder holder, DataSupportBase linerInfo) {
                // Items that are not TopicInfo are skipped, so their image is left unset.
                if (linerInfo instanceof TopicInfo) {
                    TopicInfo topicInfo = (TopicInfo) linerInfo;
                    ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.topicImage, topicInfo.getImgUrl());
                }
            }
        };
    }


    @Override
    public void initVariables() {
        this.setUserKey("page_topic_list_activity");
    }


    @Override
    public void onInitFinished() {
        getRecyclerView().setSelector(getDrawable(ColorResourceIds.listSelector));
        // Top padding comes from a dimension resource; the other three sides are zero.
        getRecyclerView().setPadding(0, this.getResources().getDimensionPixelSize(DimenResourceIds.listPaddingTop), 0, 0);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Load-more is enabled last, after the recycler has its selector, padding and overscroll
        // mode.
        getRecyclerView().setHasMore(true);
    }

    @Override
    public void onItemSelected(Object item) {
        TopicInfo topicInfo = (TopicInfo) item;
        FeedbackCommonUtils.logInfo("TopicListActivity", "onItemClickByPosition topicInfo =" + topicInfo);
        // Type 0 opens the topic page and type 1 opens the banner page, both with the topic id and
        // name. Any other type opens nothing, but the click event below is still recorded.
        switch (topicInfo.getType()) {
            case 0:
                TopicPageActivity.start(this, topicInfo.getTopicId(), topicInfo.getName());
                break;
            case 1:
                TopicBannerActivity.start(this, topicInfo.getTopicId(), topicInfo.getName());
                break;
        }

        UsageStatsUtils.onEventWithValue("click_topic",
                "TopicListActivity", "topic_id", String.valueOf(topicInfo.getTopicId()));
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        // Keeps the typed presenter in a field as well as returning it to the base class.
        this.presenter = new TopicListPresenter(this, this, this.getIntent().getExtras());
        return this.presenter;
    }

}
