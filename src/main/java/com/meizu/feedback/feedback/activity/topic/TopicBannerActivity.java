/*
 * Shows a topic banner as a web page with a praise bar at the bottom, a share action and a
 * description. The presenter, built from the intent extras, supplies the counts, praise state,
 * topic id and share data that the bar and menu read. initViews looks up the highlight and anchor
 * views, and these are later handed to the bar when it is added. Each praise or criticize tap is
 * logged as a usage event of type 0 or 1.
 */
package com.meizu.feedback.feedback.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import res.DrawableResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.topic.TopicHeadInfo;
import com.meizu.feedback.framework.base.activity.BaseBottomWebViewActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.framework.widget.praise.OnPraiseClickListener;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.UsageStatsUtils;

import feedback.auth.MzAccountAuthHelper;
import praise.PraiseHelper;
import praisesource.PraiseSource;
import share.ShareManager;
import feedback.presenter3.TopicBannerPresenter;

import presenter.BaseWebViewPresenter;

import java.util.HashMap;
import java.util.Map;

public class TopicBannerActivity extends BaseBottomWebViewActivity {
    private TopicBannerPresenter presenter;
    private View anchorView;
    private View highlightView;
    private BasePraiseWidget praiseWidget;

    /**
     * The topic_id and title extras reach the presenter through getExtras in createPresenter.
     */
    public static void start(Context context, int topicId, String title) {
        Intent intent = new Intent(context, TopicBannerActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public BaseWebViewPresenter createPresenter() {
        this.presenter = new TopicBannerPresenter(this, this, this.getIntent().getExtras());
        return this.presenter;
    }

    @Override
    protected void checkPermission() {
        // The privacy notice is made visible only when the welcome hint flag is off; otherwise
        // this method leaves it unchanged.
        if (!FeedbackConfig.showWelcomeHint) {
            this.initPermission();
        }
    }





    @Override
    public void initViews() {
        // super runs first, then findViews looks up the two views this class keeps for the praise
        // bar.
        super.initViews();
        findViews();
    }

    private void findViews() {
        this.anchorView = this.findViewById(ViewResourceIds.anchorView);
        this.highlightView = this.findViewById(ViewResourceIds.highlightView);
    }

    @Override
    protected void onBottomViewAdded(View bottomView) {
        FeedbackCommonUtils.logInfo("TopicBannerActivity", "setBottomWidget");
        praiseWidget = (BasePraiseWidget) bottomView;
        // The middle view slot is passed as null here, while the topic page passes its top view in
        // that place.
        praiseWidget.bindViews(this.highlightView, (View) null, anchorView);
        // Counts and praised state are read from the presenter once, when the bar is added.
        praiseWidget.setPraiseData(presenter.getHelpfulNum(), presenter.getHelplessNum(), presenter.hasPraised(), presenter.getTopicId());
        praiseWidget.setPraiseHelper(new PraiseHelper(new PraiseSource()));
        praiseWidget.setOnPraiseClickListener(new OnPraiseClickListener() {
            @Override
            public void onClickPraise() {
                FeedbackCommonUtils.logInfo("TopicBannerActivity", "onClickPraise");
                // Praise is logged as type 0; criticize below is logged as type 1.
                sendPraiseStat(presenter.getTopicId(), 0);
            }

            @Override
            public void onPraiseAnimationEnd(boolean isPraise) {
                FeedbackCommonUtils.logInfo("TopicBannerActivity", "onPraiseAnimationEnd");
            }

            @Override
            public void onClickCriticize() {
                FeedbackCommonUtils.logInfo("TopicBannerActivity", "onClickCriticize");
                sendPraiseStat(presenter.getTopicId(), 1);
            }
        });
    }

    private void sendPraiseStat(int topicId, int praiseType) {
        // All values go in as strings; the user id is whatever AccountAuthHelper returns for this
        // context.
        Map params = new HashMap();
        params.put("topic_id", String.valueOf(topicId));
        params.put("user_id", MzAccountAuthHelper.getUserId(getApplicationContext()));
        params.put("praise_type", String.valueOf(praiseType));
        UsageStatsUtils.onEventWithParams("click_topic_banner_praise", "TopicBannerActivity", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setUserKey("page_topic_banner_activity");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the share action, and onOptionsItemSelected matches on the same id, so the
        // two must change together.
        menu.add(0, 2, 1, this.getString(StringResourceIds.share)).setIcon(DrawableResourceIds.shareIcon).setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            ShareInfo shareInfo = this.presenter.getShareInfo();
            // With no share data the tap is still consumed by returning true, but nothing is
            // shared or logged.
            if (shareInfo != null) {
                UsageStatsUtils.onEventWithValue("click_share_topic_button", "TopicBannerActivity", "topic_id", String.valueOf(this.presenter.getTopicId()));
                // The topic id and type "1" are set on the share data before it goes to the share
                // manager as plain text.
                shareInfo.setId(this.presenter.getTopicId());
                shareInfo.setType("1");
                ShareManager.getInstance().share(this, shareInfo, "text/plain");
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDataLoaded(DataSupportBase dataInfo) {
        super.onDataLoaded(dataInfo);
        // The base class receives the data first, even when it is null; only after that is a null
        // logged and the rest skipped.
        if (dataInfo == null) {
            FeedbackCommonUtils.logInfo("TopicBannerActivity", "updateUI baseInfo is null");
        } else {
            FeedbackCommonUtils.logInfo("TopicBannerActivity", "start updateUI");
            // Only a TopicHeadInfo updates the description; other data types cause no UI change
            // here.
            if (dataInfo instanceof TopicHeadInfo) {
                TopicHeadInfo topicBannerInfo = (TopicHeadInfo) dataInfo;
                FeedbackCommonUtils.logDebug("TopicBannerActivity", "updateUI topicBannerInfo " + topicBannerInfo);
                this.setDescription(topicBannerInfo.getDescription());
            }
        }
    }


}
