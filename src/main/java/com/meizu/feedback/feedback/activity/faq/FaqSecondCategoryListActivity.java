/*
 * Lists second-level FAQ categories handed over by the launching screen and opens the FAQ list for
 * the chosen one. start packs a title and a parcelable category list into the intent,
 * initVariables reads them back, and createAdapter binds that same list, so the rows are exactly
 * what the caller sent; createPresenter returns null and loads nothing. A tap starts
 * FaqListActivity and records a usage event, and the title is applied again on every onResume. A
 * FinishEvent closes the screen only while shouldFinish is true.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import app.adapter.BaseItemAdapter;
import event.FinishEvent;
import org.greenrobot.eventbus.Subscribe;
import holder.ViewHolder;
import app.resources2.LayoutResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.feedback.entity.faq.FaqClassifyInfo;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import presenter.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class FaqSecondCategoryListActivity extends BaseRecyclerActivity {
    /**
     * Read from the "faq_category" extra; createAdapter passes this field at construction time, so
     * it holds data only if initVariables ran first.
     */
    private List categoryList;
    private String labelTitle;
    /**
     * Gate checked by onFinishEvent; finish is called only when it is true.
     */
    private boolean shouldFinish;

    /**
     * The title and list are stored under "label_title" and "faq_category", the same keys
     * initVariables reads.
     */
    public static void start(Context context, String str, ArrayList arrayList) {
        Intent intent = new Intent(context, FaqSecondCategoryListActivity.class);
        intent.putExtra("label_title", str);
        intent.putParcelableArrayListExtra("faq_category", arrayList);
        context.startActivity(intent);
    }

    @Override
    public BaseListPresenter createPresenter() {
        return null;
    }

    @Override
    public void initVariables() {
        // The keys read here must match the ones written in start.
        Bundle extras = getIntent().getExtras();
        this.labelTitle = extras.getString("label_title");
        this.categoryList = extras.getParcelableArrayList("faq_category");
        setUserKey("page_feedback_second_activity");
    }

    @Override
    public void onInitFinished() {
        // Both padding values come from integer resources rather than fixed numbers.
        setListPadding(this.appContext.getResources().getInteger(LayoutResourceIds.c), this.appContext.getResources().getInteger(LayoutResourceIds.d));
        removeSpacingDecoration();
    }

    @Override
    public void onItemSelected(Object obj) {
        FaqClassifyInfo faqClassifyInfo = (FaqClassifyInfo) obj;
        int categoryId = faqClassifyInfo.getCategoryId();
        // Passes the value 7 along with the category id and name.
        FaqListActivity.start(this, 7, categoryId, faqClassifyInfo.getName());
        // The category id is sent as a string under "categoryId" with the "click_all_category"
        // event.
        UsageStatsUtils.onEventWithValue("click_all_category", "FaqSecondCategoryListActivity", "categoryId", String.valueOf(categoryId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the options menu be shown, empty.
        return true;
    }

    /**
     * EventBus delivers posted FinishEvent instances to this method.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {
        FeedbackCommonUtils.logInfo("FaqSecondCategoryListActivity", "onFinishEvent");
        if (this.shouldFinish) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackCommonUtils.logInfo("FaqSecondCategoryListActivity", "onResume");
        // The title from the intent is set again on each resume.
        setTitle(this.labelTitle);
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Each row shows the category name as text and loads its icon URL into the image view.
        return new BaseItemAdapter(this.appContext, StringResourceIds.L1, this.categoryList) {
            protected void bindInfo(ViewHolder viewHolder, FaqClassifyInfo faqClassifyInfo) {
                viewHolder.setText(ViewResourceIds.j, faqClassifyInfo.getName());
                ViewUtils.setSimpleDraweeImageById(viewHolder, ViewResourceIds.i, faqClassifyInfo.getIconUrl());
            }

            @Override
            protected void convert(ViewHolder viewHolder, Object obj) {
                bindInfo(viewHolder, (FaqClassifyInfo) obj);
            }
        };
    }
}
