/*
 * Lists the FAQs related to a category, using the extras that FckCategorySearchActivity sends. The
 * presenter is built from those extras, and the adapter shares the presenter's data list. Tapping
 * an FAQ opens its detail page. Once data has loaded, a bottom button leads on to the quick-answer
 * page or the submit page, depending on quick_num.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.adapter.BaseItemAdapter;
import app.feedback.ui.FaqItemAdapter;
import presenter.BaseListPresenter;
import app.resources2.StringRes;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.feedback.presenter.fck.FckFaqListPresenter;
import com.meizu.feedback.framework.base.activity.BaseBottomRecyclerActivity;
import com.meizu.feedback.framework.widget.ButtonWidget;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import navigation.DetailNavigator;

public class FckFaqListActivity extends BaseBottomRecyclerActivity {
    private FckFaqListPresenter presenter;
    private FaqItemAdapter adapter;

    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, FckFaqListActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Reads this.presenter, so createPresenter must already have run; otherwise this call fails
     * with a null presenter.
     */
    @Override
    public BaseItemAdapter createAdapter() {
        // The adapter is given the presenter's own list, so what the presenter loads into it is
        // what the list shows.
        this.adapter = new FaqItemAdapter(this.appContext, this.presenter.getDataList());
        return this.adapter;
    }

    @Override
    public BaseListPresenter createPresenter() {
        this.presenter = new FckFaqListPresenter(this, this, this.getIntent().getExtras());
        this.setPagePresenter(this.presenter);
        return this.presenter;
    }

    @Override
    public void initVariables() {
        this.setUserKey("page_feedback_faq_activity");
    }

    @Override
    public void onInitFinished() {
        this.removeSpacingDecoration();
    }

    @Override
    public void onDataLoaded() {
        // The bottom submit button is added only after data has loaded, not during setup.
        this.addBottomLayout(5);
    }

    @Override
    public void onItemSelected(Object data) {
        FaqListInfo faqListInfo = (FaqListInfo)data;
        DetailNavigator.open(this, faqListInfo);
        UsageStatsUtils.onEventWithValue("click_recommend_source_faq", "FckFaqListActivity", "faq_id", String.valueOf(faqListInfo.getFaqId()));
    }

    @Override
    protected void onBottomViewAttached(View bottomView) {
        // Only a ButtonWidget bottom view gets its text and handler; any other view is left
        // untouched.
        if (bottomView instanceof ButtonWidget) {
            ButtonWidget buttonWidget = (ButtonWidget)bottomView;
            buttonWidget.getButton().setText(StringRes.fck_submit);
            buttonWidget.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackCommonUtils.logDebug("FckFaqListActivity", "quickNum = " + FckFaqListActivity.this.getIntent().getExtras().getInt("quick_num"));
                    // A missing quick_num reads as 0 through Bundle.getInt, which sends the user
                    // to submit; both target pages receive this screen's full extras.
                    if (FckFaqListActivity.this.getIntent().getExtras().getInt("quick_num") != 0) {
                        Intent intent = new Intent(FckFaqListActivity.this.appContext, FckStraightActivity.class);
                        intent.putExtras(FckFaqListActivity.this.getIntent().getExtras());
                        FckFaqListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(FckFaqListActivity.this.appContext, FckSubmitActivity.class);
                        intent.putExtras(FckFaqListActivity.this.getIntent().getExtras());
                        FckFaqListActivity.this.startActivity(intent);
                    }

                    UsageStatsUtils.onEventWithValue("click_submit", "FckFaqListActivity", "category_id", String.valueOf(FckFaqListActivity.this.presenter.getCategoryId()));
                }
            });
        }

    }
}
