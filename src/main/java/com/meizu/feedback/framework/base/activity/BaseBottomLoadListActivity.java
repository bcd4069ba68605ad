/*
 * Adds a switchable bottom bar to BaseLoadMoreListActivity: each time the head UI updates, the
 * paged presenter's page size is used as a bottom-layout type that picks which widget fills the
 * bottom container. Type 0 empties the container and applies the window style with false; types 1
 * to 6 swap in one widget and apply it with true; type 7 only logs. Subclasses set up each new
 * widget in onBottomViewAttached.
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

public abstract class BaseBottomLoadListActivity extends BaseLoadMoreListActivity {
    private ViewGroup bottomContainer;

    protected abstract void onBottomViewAttached(View view);

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.activity_bottom_load_list;
    }

    /**
     * The list presenter must be a PagedListPresenter, or the cast throws. Example: getPageSize()
     * returning 1 puts a PraiseWidget in the bottom bar and switches the window style on.
     */
    @Override
    public void onUpdateHeadUI(DataSupportBase dataEntity) {
        super.onUpdateHeadUI(dataEntity);
        FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "onUpdateHeadUI");
        PagedListPresenter presenter = (PagedListPresenter) getListPresenter();
        addBottomLayout(presenter.getPageSize());
    }

    /**
     * Type 7 and any unlisted value leave the current bottom view and window style as they are;
     * the container is looked up again on every call.
     */
    public void addBottomLayout(int type) {
        FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "addBottomLayout layoutType =" + type);

        bottomContainer = findViewById(ViewResourceIds.s);
        switch (type) {
            case 0:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add NONE");
                removeBottomLayout();
                break;
            case 1:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add PraiseWidget");
                PraiseWidget praiseWidget = new PraiseWidget(this);
                attachBottomView(praiseWidget);
                break;
            case 2:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add AgreeWidget");
                AgreeWidget agreeWidget = new AgreeWidget(this);
                attachBottomView(agreeWidget);
                break;
            case 3:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add BugMeetWidget");
                BugMeetWidget bugMeetWidget = new BugMeetWidget(this);
                attachBottomView(bugMeetWidget);
                break;
            case 4:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add ButtonWidget");
                ButtonWidget buttonWidget = new ButtonWidget(this, StringResourceIds.T);
                attachBottomView(buttonWidget);
                break;
            case 5:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add Button_Submit");
                ButtonWidget submitWidget = new ButtonWidget(this, StringResourceIds.U);
                attachBottomView(submitWidget);
                break;
            case 6:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add SimplePraiseWidget");
                SimplePraiseWidget simplePraiseWidget = new SimplePraiseWidget(this);
                attachBottomView(simplePraiseWidget);
                break;
            case 7:
                FeedbackCommonUtils.logInfo("BaseBottomLoadListActivity", "add fck detail submit");
                break;
        }
    }

    /**
     * Needs addBottomLayout to have run first, since that is the only place bottomContainer is
     * assigned.
     */
    public void removeBottomLayout() {
        bottomContainer.removeAllViews();
        WindowStyleUtils.applyWindowStyle(getWindow(), false);
    }

    /**
     * The window style is switched on only after the subclass hook has run on the attached widget;
     * removing the bottom layout switches it back off.
     */
    private void attachBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
        onBottomViewAttached(view);
        WindowStyleUtils.applyWindowStyle(getWindow(), true);
    }
}
