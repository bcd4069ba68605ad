/*
 * Adds a switchable bottom bar to BaseListActivity: each time the head UI updates, the list
 * presenter's page size is used as a bottom-layout type that picks which widget fills the bottom
 * container. Type 0 empties the container and resets the window style, types 1 to 6 put in one
 * widget each, and subclasses set up the new widget in onBottomViewAttached.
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

public abstract class BaseBottomListActivity extends BaseListActivity {
    private ViewGroup bottomContainer;

    protected abstract void onBottomViewAttached(View view);

    @Override
    public int getLayoutId() {
        return LayoutResourceIds.activity_bottom_list;
    }

    /**
     * The list presenter is cast to PagedListPresenter, so this page requires that presenter type,
     * or the cast throws. Example: getPageSize() returning 3 puts a BugMeetWidget in the bottom
     * bar.
     */
    @Override
    public void onUpdateHeadUI(DataSupportBase dataEntity) {
        super.onUpdateHeadUI(dataEntity);
        FeedbackCommonUtils.logInfo("BaseBottomListActivity", "onUpdateHeadUI");
        PagedListPresenter presenter = (PagedListPresenter) getListPresenter();
        addBottomLayout(presenter.getPageSize());
    }

    /**
     * The container is looked up again on every call, and values outside 0 to 6 change nothing.
     * Types 4 and 5 both use ButtonWidget and differ only in the string resource passed in.
     */
    public void addBottomLayout(int type) {
        FeedbackCommonUtils.logInfo("BaseBottomListActivity", "addBottomLayout layoutType =" + type);

        bottomContainer = findViewById(ViewResourceIds.s);
        switch (type) {
            case 0:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add NONE");
                removeBottomLayout();
                break;
            case 1:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add PraiseWidget");
                PraiseWidget praiseWidget = new PraiseWidget(this);
                attachBottomView(praiseWidget);
                break;
            case 2:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add AgreeWidget");
                AgreeWidget agreeWidget = new AgreeWidget(this);
                attachBottomView(agreeWidget);
                break;
            case 3:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add BugMeetWidget");
                BugMeetWidget bugMeetWidget = new BugMeetWidget(this);
                attachBottomView(bugMeetWidget);
                break;
            case 4:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add ButtonWidget");
                ButtonWidget buttonWidget = new ButtonWidget(this, StringResourceIds.T);
                attachBottomView(buttonWidget);
                break;
            case 5:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add Button_Submit");
                ButtonWidget submitWidget = new ButtonWidget(this, StringResourceIds.U);
                attachBottomView(submitWidget);
                break;
            case 6:
                FeedbackCommonUtils.logInfo("BaseBottomListActivity", "add SimplePraiseWidget");
                SimplePraiseWidget simplePraiseWidget = new SimplePraiseWidget(this);
                attachBottomView(simplePraiseWidget);
                break;
        }
    }

    /**
     * bottomContainer is assigned only by addBottomLayout, so calling this before the first
     * addBottomLayout hits a null container.
     */
    public void removeBottomLayout() {
        bottomContainer.removeAllViews();
        WindowStyleUtils.applyWindowStyle(getWindow(), false);
    }

    /**
     * Clearing first keeps at most one widget in the container; the hook runs after addView, so
     * the subclass gets a widget that is already attached. The window style is not changed here.
     */
    private void attachBottomView(View view) {
        bottomContainer.removeAllViews();
        bottomContainer.addView(view);
        onBottomViewAttached(view);
    }
}
