/*
 * Adds a switchable bottom bar to BaseRecyclerActivity: each time the head UI updates, the
 * presenter's page size is used as a bottom-layout type that picks which widget fills the bottom
 * container. Type 0 empties the container and applies the window style with false, types 1 to 6
 * each swap in one widget and call onBottomViewAttached, and other values change nothing.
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

public abstract class BaseBottomRecyclerActivity extends BaseRecyclerActivity {
    private ViewGroup bottomContainer;

    protected abstract void onBottomViewAttached(View view);

    @Override
    public int getLayoutResId() {
        return LayoutResourceIds.activity_bottom_recycler;
    }

    /**
     * Requires getPresenter() to be a PagedListPresenter, or the cast throws. Example: a page size
     * of 6 puts in a SimplePraiseWidget.
     */
    @Override
    public void onUpdateHeadUI(DataSupportBase dataEntity) {
        super.onUpdateHeadUI(dataEntity);
        FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "onUpdateHeadUI");
        PagedListPresenter presenter = (PagedListPresenter) getPresenter();
        addBottomLayout(presenter.getPageSize());
    }

    /**
     * The container is looked up again on every call; types 4 and 5 share ButtonWidget with
     * different string resources.
     */
    public void addBottomLayout(int type) {
        FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "addBottomLayout layoutType =" + type);
        bottomContainer = (ViewGroup) findViewById(ViewResourceIds.s);
        switch (type) {
            case 0:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add NONE");
                removeBottomLayout();
                break;
            case 1:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add PraiseWidget");
                PraiseWidget praiseWidget = new PraiseWidget(this);
                attachBottomView(praiseWidget);
                break;
            case 2:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add AgreeWidget");
                AgreeWidget agreeWidget = new AgreeWidget(this);
                attachBottomView(agreeWidget);
                break;
            case 3:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add BugMeetWidget");
                BugMeetWidget bugMeetWidget = new BugMeetWidget(this);
                attachBottomView(bugMeetWidget);
                break;
            case 4:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add ButtonWidget");
                ButtonWidget buttonWidget = new ButtonWidget(this, StringResourceIds.T);
                attachBottomView(buttonWidget);
                break;
            case 5:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add Button_Submit");
                ButtonWidget submitWidget = new ButtonWidget(this, StringResourceIds.U);
                attachBottomView(submitWidget);
                break;
            case 6:
                FeedbackCommonUtils.logInfo("BaseBottomRecyclerActivity", "add SimplePraiseWidget");
                SimplePraiseWidget simplePraiseWidget = new SimplePraiseWidget(this);
                attachBottomView(simplePraiseWidget);
                break;
        }
    }

    /**
     * bottomContainer is set only by addBottomLayout, so that call must come first.
     */
    public void removeBottomLayout() {
        bottomContainer.removeAllViews();
        WindowStyleUtils.applyWindowStyle(getWindow(), false);
    }

    /**
     * Only one widget stays in the bar, and the hook sees it already attached; attaching leaves
     * the window style as it is.
     */
    private void attachBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
        onBottomViewAttached(view);
    }
}
