/*
 * Shows a paged list of suggested FAQs with a bottom button that opens the feedback submission
 * screen. Loading is done by a FaqTopListPresenter built from this intent's extras, which include
 * question_type 2 when the screen is opened through start. The adapter starts empty and is filled
 * through the base load-more flow. After data loads, a bottom layout is added; if its view is a
 * ButtonWidget, the button is labelled and launches FckSubmitActivity with type 3. Tapping a row
 * logs a usage event and opens its detail through DetailNavigator.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.adapter.BaseItemAdapter;
import app.resources2.StringRes;

import com.meizu.feedback.feedback.activity.fck.FckSubmitActivity;
import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.activity.BaseBottomLoadRecyclerActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.ButtonWidget;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.feedback.ui.FaqTagAdapter;

import presenter.BaseLoadMorePresenter;
import navigation.DetailNavigator;
import faq.presenter.FaqTopListPresenter;

import java.util.ArrayList;

public class FaqSuggestListActivity extends BaseBottomLoadRecyclerActivity {
    /**
     * Holds the same presenter returned to the base class by createLoadMorePresenter.
     */
    private FaqTopListPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FaqSuggestListActivity.class);
        // The presenter receives the whole extras bundle, so this value reaches it.
        intent.putExtra("question_type", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onBottomViewAttached(View view) {
        // Any other bottom view is left as it is.
        if (view instanceof ButtonWidget) {
            ButtonWidget buttonWidget = (ButtonWidget) view;
            buttonWidget.getButton().setText(StringRes.k2);
            buttonWidget.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    Intent intent = new Intent(FaqSuggestListActivity.this.appContext, FckSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    // The submit screen's title is the same string as the button label.
                    bundle.putString("label_title", FaqSuggestListActivity.this.getString(StringRes.k2));
                    bundle.putInt("type", 3);
                    intent.putExtras(bundle);
                    FaqSuggestListActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Starts with an empty list; rows arrive from the presenter.
        return new FaqTagAdapter(this.appContext, new ArrayList());
    }

    @Override
    public void onUpdateHeadUI(DataSupportBase dataSupportBase) {
    }

    @Override
    public void initVariables() {
        setUserKey("page_suggest_faq_page_activity");
    }

    @Override
    public void onInitFinished() {
        FeedbackCommonUtils.logInfo("FaqSuggestListActivity", "initView this =" + this);
        removeSpacingDecoration();
    }

    @Override
    public void onDataLoaded() {
        // The bottom layout is added only after data has loaded, with the argument 5.
        addBottomLayout(5);
    }

    @Override
    public void onItemSelected(Object obj) {
        super.onItemSelected(obj);
        FaqListInfo faqListInfo = (FaqListInfo) obj;
        // The FAQ id is sent as a string under "faq_id" with the "click_suggest_faq" event.
        UsageStatsUtils.onEventWithValue("click_suggest_faq", "FaqSuggestListActivity", "faq_id", String.valueOf(faqListInfo.getFaqId()));
        DetailNavigator.open(this, faqListInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(getString(StringRes.e0));
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        // Built from this intent's extras, so question_type 2 set in start reaches the presenter.
        FaqTopListPresenter faqTopListPresenter = new FaqTopListPresenter(this, this, getIntent().getExtras());
        this.presenter = faqTopListPresenter;
        return faqTopListPresenter;
    }
}
