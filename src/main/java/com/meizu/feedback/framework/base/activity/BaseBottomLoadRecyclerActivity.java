/*
 * Adds a switchable bottom bar to BaseLoadMoreRecyclerActivity: each time the head UI updates, the
 * presenter's page size is used as a bottom-layout type that picks which widget fills the bottom
 * container. Type 0 clears the container and applies the window style with false; types 1 to 6
 * swap in one widget, call onBottomViewAttached, then apply the style with true; type 7 only logs.
 */
package com.meizu.feedback.framework.base.activity;

import android.view.View;
import android.view.ViewGroup;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.ButtonWidget;
import com.meizu.feedback.framework.widget.praise.AgreeWidget;
import com.meizu.feedback.framework.widget.praise.BugMeetWidget;
import com.meizu.feedback.framework.widget.praise.PraiseWidget;
import com.meizu.feedback.framework.widget.praise.SimplePraiseWidget;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import app.file.WindowStyleUtils;

import app.resources2.LayoutResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import presenter.PagedListPresenter;

public abstract class BaseBottomLoadRecyclerActivity extends BaseLoadMoreRecyclerActivity {
    private ViewGroup bottomContainer;

    protected abstract void onBottomViewAttached(View view);

    @Override
    public int getLayoutResId() {
        return LayoutResourceIds.activity_bottom_load_recycler;
    }

    /**
     * getPresenter() must return a PagedListPresenter, or the cast throws. Example: a page size of
     * 5 puts in a ButtonWidget built with StringResourceIds.U.
     */
    @Override
    public void onUpdateHeadUI(DataSupportBase dataEntity) {
        super.onUpdateHeadUI(dataEntity);
        FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "onUpdateHeadUI");
        PagedListPresenter presenter = (PagedListPresenter) getPresenter();
        addBottomLayout(presenter.getPageSize());
    }

    /**
     * Values other than 0 to 7 do nothing beyond the lookup and the log; type 7 keeps whatever
     * widget is already shown.
     */
    public void addBottomLayout(int type) {
        FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "addBottomLayout layoutType =" + type);

        bottomContainer = (ViewGroup) findViewById(ViewResourceIds.s);
        switch (type) {
            case 0:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add NONE");
                removeBottomLayout();
                break;
            case 1:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add PraiseWidget");
                PraiseWidget praiseWidget = new PraiseWidget(this);
                attachBottomView(praiseWidget);
                break;
            case 2:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add AgreeWidget");
                AgreeWidget agreeWidget = new AgreeWidget(this);
                attachBottomView(agreeWidget);
                break;
            case 3:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add BugMeetWidget");
                BugMeetWidget bugMeetWidget = new BugMeetWidget(this);
                attachBottomView(bugMeetWidget);
                break;
            case 4:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add ButtonWidget");
                ButtonWidget buttonWidget = new ButtonWidget(this, StringResourceIds.T);
                attachBottomView(buttonWidget);
                break;
            case 5:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add Button_Submit");
                ButtonWidget submitWidget = new ButtonWidget(this, StringResourceIds.U);
                attachBottomView(submitWidget);
                break;
            case 6:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add SimplePraiseWidget");
                SimplePraiseWidget simplePraiseWidget = new SimplePraiseWidget(this);
                attachBottomView(simplePraiseWidget);
                break;
            case 7:
                FeedbackCommonUtils.logInfo("BaseBottomLoadRecyclerActivity", "add fck detail submit");
                break;
        }
    }

    /**
     * Precondition: addBottomLayout has already assigned bottomContainer, or this call fails on a
     * null container.
     */
    public void removeBottomLayout() {
        bottomContainer.removeAllViews();
        WindowStyleUtils.applyWindowStyle(getWindow(), false);
    }

    /**
     * Removing old views first keeps a single widget in the bar; the window style changes only
     * after the subclass hook has run.
     */
    private void attachBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
        onBottomViewAttached(view);
        WindowStyleUtils.applyWindowStyle(getWindow(), true);
    }
}
