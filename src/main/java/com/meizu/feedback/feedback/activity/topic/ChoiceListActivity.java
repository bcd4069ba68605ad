/*
 * Lists choice entries in a load-more list and opens a paged topic view for the one tapped. The
 * presenter is built from the intent extras, so the title passed to start reaches it. The adapter
 * binds rows from the presenter's data list. Each click also records a usage event carrying the
 * choice id.
 */
package com.meizu.feedback.feedback.activity.topic;

import android.content.Context;
import android.content.Intent;

import app.adapter.ViewHolder;
import app.adapter.TypedListAdapter;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.topic.ChoiceInfo;
import com.meizu.feedback.framework.base.activity.BaseLoadMoreListActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import feedback.presenter3.ChoiceListPresenter;

import presenter.BaseLoadMorePresenter;

public class ChoiceListActivity extends BaseLoadMoreListActivity {
    private ChoiceListPresenter presenter;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ChoiceListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public TypedListAdapter createAdapter() {
        // Rows are bound from the list returned by the presenter's getDataList, so the presenter
        // decides what this list shows.
        return new TypedListAdapter(appContext, LayoutResourceIds.choiceListItem, getListPresenter().getDataList()) {
            @Override
            protected void bindView(ViewHolder holder, Object item) {
                DataSupportBase info = (DataSupportBase) item;
                bindChoiceInfo(holder, info);
            }


            protected void bindChoiceInfo(ViewHolder holder, DataSupportBase dataInfo) {
                // Items of any other DataSupportBase subtype are skipped, so none of their row's
                // views are set.
                if (dataInfo instanceof ChoiceInfo) {
                    ChoiceInfo choiceInfo = (ChoiceInfo) dataInfo;
                    holder.setImageUri(ViewResourceIds.choiceImage, choiceInfo.getImgUrl());
                    holder.setText2(ViewResourceIds.choiceTitle, choiceInfo.getTitle());
                    holder.setText2(ViewResourceIds.choiceMsg, choiceInfo.getMsg());
                    holder.setText2(ViewResourceIds.choiceContent, choiceInfo.getContent());
                }
            }

        };
    }

    @Override
    public void bindPresenter() {
        setUserKey("page_choice_list_activity");
    }


    @Override
    public void onListUpdated() {
        setListPadding(16, 16);
    }

    @Override
    public void onListItemClick(Object item) {
        // The cast assumes every clicked item is a ChoiceInfo; its choice id and title become the
        // next screen's extras.
        ChoiceInfo choiceInfo = (ChoiceInfo) item;
        FeedbackCommonUtils.logInfo("ChoiceListActivity", "onItemClickByPosition choiceInfo =" + choiceInfo);
        TopicViewPagerActivity.start(this, choiceInfo.getChoiceId(), choiceInfo.getTitle());
        // Recorded after the next screen is started, with the id sent as a string, e.g. choice id
        // 42 is sent as "42".
        UsageStatsUtils.onEventWithValue("click_choice",
                "ChoiceListActivity", "choice_id", String.valueOf(choiceInfo.getChoiceId()));
    }


    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        // Keeps a typed reference in a field as well as returning the presenter to the base class.
        presenter = new ChoiceListPresenter(this, this, this.getIntent().getExtras());
        return presenter;
    }

}
