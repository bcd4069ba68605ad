/*
 * Shows a topic page with a header image and description over a recycler of FAQ questions, plus a
 * praise bar at the bottom. Scrolling swaps the action bar icon once the unscrolled part of the
 * header image falls below a resource threshold. The base onPostInit is deferred: the
 * override here only logs, and onPermissionReady later runs the layout hook, the base
 * initialisation, stats start-up and the page title. The presenter, built from the intent extras,
 * feeds the praise counts and header data; FAQ taps open the FAQ detail screen.
 */
package com.meizu.feedback.feedback.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import compat.DrawableUtils;
import app.feedback.ui.FaqQuestionAdapter;
import praise.PraiseHelper;
import praisesource.PraiseSource;
import res.DrawableResourceIds;
import res.IntegerResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;
import app.file.StatusBarUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.feedback.activity.faq.FaqDetailActivity;
import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.feedback.entity.topic.TopicHeadInfo;
import com.meizu.feedback.framework.base.activity.BaseBottomLoadRecyclerActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.framework.widget.praise.OnPraiseClickListener;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import feedback.presenter3.TopicPagePresenter;

import presenter.BaseLoadMorePresenter;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicPageActivity extends BaseBottomLoadRecyclerActivity {

    private TopicPagePresenter presenter;
    private View anchorView;
    private View topView;
    private View bottomView;
    private SimpleDraweeView headImage;
    /**
     * Read from an integer resource in initView and compared with the header image height minus
     * the scroll distance.
     */
    private int limitChangeDistance;
    private TextView descriptionView;

    public static void start(Context context, int topicId, String title) {
        FeedbackCommonUtils.logInfo("TopicPageActivity", "actionStart title =" + title + " topicId =" + topicId);
        Intent intent = new Intent(context, TopicPageActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        this.presenter = new TopicPagePresenter(this, this, this.getIntent().getExtras());
        return this.presenter;
    }

    /**
     * The highlight view is stored in the field bottomView; the attach callback's parameter of the
     * same name shadows that field.
     */
    private void findTopViews() {
        this.anchorView = this.findViewById(ViewResourceIds.anchorView);
        this.topView = this.findViewById(ViewResourceIds.topView);
        this.bottomView = this.findViewById(ViewResourceIds.highlightView);
    }

    @Override
    protected void onBottomViewAttached(View bottomView) {
        FeedbackCommonUtils.logInfo("TopicPageActivity", "setBottomWidget");
        // A bottom view that is not a praise widget is left unconfigured.
        if (bottomView instanceof BasePraiseWidget) {
            BasePraiseWidget praiseWidget = (BasePraiseWidget) bottomView;
            // Because of the shadowing, this.bottomView here is the highlight view and not the
            // attached widget.
            praiseWidget.bindViews(this.bottomView, this.topView, anchorView);
            // Praise state is copied from the presenter once, when the widget attaches.
            praiseWidget.setPraiseData(presenter.getHelpfulNum(), presenter.getHelplessNum(), presenter.hasPraised(), presenter.getTopicId());
            praiseWidget.setPraiseHelper(new PraiseHelper(new PraiseSource()));
            praiseWidget.setOnPraiseClickListener(new OnPraiseClickListener() {
                @Override
                public void onClickPraise() {
                    FeedbackCommonUtils.logInfo("TopicPageActivity", "onClickPraise");
                    // Logged as type 0; criticize below is logged as type 1.
                    sendPraiseStat(presenter.getTopicId(), 0);
                }

                @Override
                public void onPraiseAnimationEnd(boolean isPraise) {
                    FeedbackCommonUtils.logInfo("TopicPageActivity", "onPraiseAnimationEnd");
                }

                @Override
                public void onClickCriticize() {
                    FeedbackCommonUtils.logInfo("TopicPageActivity", "onClickCriticize");
                    sendPraiseStat(presenter.getTopicId(), 1);
                }
            });
        }
    }

    private void sendPraiseStat(int topicId, int praiseType) {
        Map params = new HashMap();
        params.put("topic_id", String.valueOf(topicId));
        params.put("user_id", String.valueOf(topicId));
        params.put("praise_type", String.valueOf(praiseType));
        UsageStatsUtils.onEventWithParams("click_topic_praise", "TopicPageActivity", params);
    }

    @Override
    public int getHeaderLayoutId() {
        FeedbackCommonUtils.logInfo("TopicPageActivity", "getHeaderViewLayoutId = " + LayoutResourceIds.topicPageHeader);
        return LayoutResourceIds.topicPageHeader;
    }

    @Override
    public int getLayoutResId() {
        return LayoutResourceIds.topicPage;
    }

    @Override
    public void initVariables() {
    }





    @Override
    public BaseItemAdapter createAdapter() {
        // The adapter starts from a new empty list.
        return new FaqQuestionAdapter(this, new ArrayList());
    }


    @Override
    public void onInitFinished() {
        // Starts in light mode, which passes null for the icon, before any scrolling has happened.
        toggleActionBarIcon(true);
        headImage = (SimpleDraweeView) getHeaderView().findViewById(ViewResourceIds.topicHeadImage);
        descriptionView = (TextView) getHeaderView().findViewById(ViewResourceIds.topicDescription);
        this.limitChangeDistance = getResources().getInteger(IntegerResourceIds.limitChangeDistance);
        FeedbackCommonUtils.logInfo("TopicPageActivity", "initView mTopicHeadImg = " + headImage);
        findTopViews();
        this.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // E.g. with a header image 600 high, scroll distance 450 and limit 200, 600 − 450
                // = 150 is below 200, so the icon drawable is set. At distance 300 the remainder
                // is 300, which is not below 200, so light mode returns.
                int scrollDistance = computeScrollY(TopicPageActivity.this.getRecyclerView().getFirstPosition());
                if (headImage.getHeight() - scrollDistance < limitChangeDistance) {
                    toggleActionBarIcon(false);
                } else {
                    toggleActionBarIcon(true);
                }
                FeedbackCommonUtils.logDebug("TopicPageActivity", "scrollDistance = " + scrollDistance + "  mTopicHeadImg.getHeight()= "
                        + headImage.getHeight() + "  mLimitChangeDistance =" + limitChangeDistance);
            }
        });
        StatusBarUtils.setLightStatusBar(this.getWindow(), true);
        // The same headerSpacing integer is passed for both spacing arguments.
        this.setListPadding(this.appContext.getResources().getInteger(IntegerResourceIds.headerSpacing), this.appContext.getResources().getInteger(IntegerResourceIds.headerSpacing));
    }



    @Override
    public void onItemSelected(Object data) {
        super.onItemSelected(data);
        // Anything other than a FaqListInfo, including null, only logs an error, after the base
        // class has already seen the click.
        if (data != null && data instanceof FaqListInfo) {
            FaqListInfo faqListInfo = (FaqListInfo) data;
            FaqDetailActivity.start(this, faqListInfo.getFaqId(), faqListInfo.getCategoryName());
            UsageStatsUtils.onEventWithValue("click_topic_source_faq",
                    "TopicPageActivity", "faq_id", String.valueOf(faqListInfo.getFaqId()));
        } else {
            FeedbackCommonUtils.logInfo("TopicPageActivity", "ERROR onLinerListClick fail");
        }

    }


    @Override
    public void onUpdateHeadUI(DataSupportBase data) {
        super.onUpdateHeadUI(data);
        // The cast assumes the head data is always a TopicHeadInfo; it runs after the base update.
        TopicHeadInfo info = (TopicHeadInfo) data;
        ViewUtils.setSimpleDraweeImage(headImage, info.getImgUrl());
        descriptionView.setText(info.getDescription());

    }



    /**
     * true passes null to the action bar's A, and false passes the actionBarIcon drawable; without
     * a support action bar nothing happens.
     */
    private void toggleActionBarIcon(boolean isLightMode) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isLightMode) {
                actionBar.A((Drawable) null);
            } else {
                Drawable drawable = DrawableUtils.getDrawable(this.getApplicationContext(), DrawableResourceIds.actionBarIcon);
                actionBar.A(drawable);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setUserKey("page_topic_page_activity");
        // The toolbar is initialised after the base onCreate has run.
        showBackNavigation();
        initPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items and does not call super.
        return true;
    }

    @Override
    public void onPostInit() {
        // Overridden to only log, so the base onPostInit runs from onPermissionReady
        // instead of here.
        Log.d("TopicPageActivity", "initAfterBaseActivityOnCreate: ");
    }

    @Override
    public void onPermissionReady() {
        Log.d("TopicPageActivity", "doSomeThingNeedPermissionForCTA: ");
        // The order is: layout hook (empty here), base initialisation, stats set-up, page start
        // event, then the title from the presenter's page name.
        this.initVariables();
        super.onPostInit();
        UsageStatsUtils.initStats(this.getApplication());
        UsageStatsUtils.onPageStart(getUserKey());
        this.setActionBarTitle(presenter.getPageName());
    }


}
