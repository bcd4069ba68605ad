/*
 * Shows the signed-in user's answers as a pull-to-load list. createLoadMorePresenter() builds the
 * presenter from the intent extras and registers it as the page presenter. The presenter's data is
 * drawn by the adapter from createAdapter(), through bindItem(), bindAnswer() and
 * bindVerifyLabel(). Tapping an unread row marks it read before its detail page opens. Two
 * event-bus handlers keep the list current: an answer update removes rows with a matching ask id,
 * and a network-status event for the answer-list request reloads the list.
 */
package com.meizu.feedback.help.activity.mine;

import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import holder.ViewHolder;
import app.resources2.DrawableRes;
import res.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.framework.base.activity.BasePullLoadRecyclerActivity;
import com.meizu.feedback.help.entity.mine.MyAnswerInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.presenter.MyAnswerPresenter;
import org.greenrobot.eventbus.Subscribe;
import event.AnswerUpdateEvent;
import event.NetStatusEvent;

import navigation.DetailNavigator;

import presenter.BaseLoadMorePresenter;

import util.ListUtils;

public class MyAnswerActivity extends BasePullLoadRecyclerActivity {

    private MyAnswerPresenter answerPresenter;

    /**
     * Status codes compared with getStatus() in bindAnswer(). As final fields with constant
     * initialisers they are constant variables, which is what lets them serve as switch case
     * labels.
     */
    private final int statusOne = 1;

    private final int statusTwo = 2;

    private final int statusThree = 3;

    private BaseItemAdapter answerAdapter;

    @Override
    public BaseItemAdapter createAdapter() {
        answerAdapter = new BaseItemAdapter(appContext,
                LayoutRes.item_my_answer, null) {
            // Scratch fields shared by every row; each bind overwrites them, so they only ever
            // hold the last bound item.
            String title = "";
            String content = "";

            protected void bindItem(ViewHolder view, MyAnswerInfo myAnswerInfo) {
                title = myAnswerInfo.getTitle();
                content = myAnswerInfo.getContent();
                // A row with no title hides both the dot and the title. Otherwise the dot shows
                // only when getDot() is 1, and INVISIBLE keeps its space in the layout.
                if (!TextUtils.isEmpty(title)) {
                    if (myAnswerInfo.getDot() == 1) {
                        view.setVisibility(ViewResourceIds.answer_dot, View.VISIBLE);
                    } else {
                        view.setVisibility(ViewResourceIds.answer_dot, View.INVISIBLE);
                    }
                    view.setVisibleIf(ViewResourceIds.answer_title, true);
                    view.setText(ViewResourceIds.answer_title, title);
                } else {
                    view.setVisibility(ViewResourceIds.answer_dot, View.INVISIBLE);
                    view.setVisibleIf(ViewResourceIds.answer_title, false);
                }
                if (TextUtils.isEmpty(content)) {
                    view.setVisibleIf(ViewResourceIds.answer_content, false);
                } else {
                    view.setVisibleIf(ViewResourceIds.answer_content, true);
                }
                bindAnswer(view, myAnswerInfo);
            }

            @Override
            protected void convert(ViewHolder viewHolder, Object item) {
                bindItem(viewHolder, (MyAnswerInfo) item);
            }
        };
        return answerAdapter;
    }

    /**
     * Fills the answer text, then chooses which views show by status. Status 1 shows the label and
     * hides the status view, and 3 shows both. Status 2 shows the status view, and any other value
     * hides it; both of those let bindVerifyLabel() decide the label. For example, status 5 with
     * show state 7 hides the status view and shows the approved label.
     */
    private void bindAnswer(ViewHolder view, MyAnswerInfo info) {
        if (TextUtils.isEmpty(info.getContent())) {
            view.setVisibility(ViewResourceIds.answer_content, View.GONE);
        } else {
            view.setVisibility(ViewResourceIds.answer_content, View.VISIBLE);
            view.setText(ViewResourceIds.answer_content, info.getContent());
        }
        switch (info.getStatus()) {
            case statusOne:
                view.setVisibility(ViewResourceIds.answer_label,
                        View.VISIBLE);
                view.setVisibility(ViewResourceIds.answer_status,
                        View.GONE);
                break;
            case statusTwo:
                view.setText(ViewResourceIds.answer_content, info.getContent());
                view.setVisibility(ViewResourceIds.answer_status, View.VISIBLE);
                bindVerifyLabel(view, info.getVerifyState(), info.getShowState());
                break;
            case statusThree:
                view.setVisibility(ViewResourceIds.answer_label,
                        View.VISIBLE);
                view.setVisibility(ViewResourceIds.answer_status,
                        View.VISIBLE);
                break;
            default:
                view.setText(ViewResourceIds.answer_content,
                        info.getContent());
                view.setVisibility(ViewResourceIds.answer_status, View.GONE);
                bindVerifyLabel(view, info.getVerifyState(), info.getShowState());
        }

        FeedbackCommonUtils.logDebug("MyAnswerActivity", "getConvertLabelId: " + info.getVerifyState() + " " + info.getStatus());
    }

    /**
     * Either condition is enough: verify state 3, or show state 6, 7 or 11, shows the approved
     * image. For example, verify 1 with show 6 still shows it. Anything else removes the label
     * from layout.
     */
    private void bindVerifyLabel(ViewHolder view, int verify_state, int show_state) {
        if (verify_state == 3 || show_state == 6 || show_state == 7 || show_state == 11) {
            view.setVisibility(ViewResourceIds.answer_label,
                    View.VISIBLE);
            view.setImageResource(ViewResourceIds.answer_label, DrawableRes.label_approved);
        } else {
            view.setVisibility(ViewResourceIds.answer_label,
                    View.GONE);
        }
    }

    @Override
    public void onItemClick(RecyclerView l, View v, int position, long id) {
        super.onItemClick(l, v, position, id);
        // Click positions include header rows, so the header count is subtracted to index the
        // data; a null item is logged and the click ignored.
        MyAnswerInfo myAnswerInfo = (MyAnswerInfo) answerAdapter.getItem(position - answerAdapter.getHeaderCount());
        if (myAnswerInfo == null) {
            FeedbackCommonUtils.logInfo("MyAnswerActivity", "Error getItemAtPosition return null, position =" + position);
            return;
        }
        // An unread answer is reported read with type 2 (the ask list uses 1). The dot is then
        // cleared in memory and the row redrawn, so it disappears without a reload.
        if (myAnswerInfo.getDot() == 1) {
            answerPresenter.markAnswerRead(myAnswerInfo.getAskId(), 2);
            myAnswerInfo.setDot(0);
            answerAdapter.notifyItemChanged(position);
        }
        DetailNavigator.open(this, myAnswerInfo);
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        // answerPresenter stays null until this runs, which is why the event handlers check it
        // first.
        answerPresenter = new MyAnswerPresenter(this, this, getIntent().getExtras());
        setPagePresenter(answerPresenter);
        return answerPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedbackCommonUtils.logDebug("MyAnswerActivity", "onResume");
        setActionBarTitle(getString(StringRes.my_answer_title));
    }

    @Override
    public void onInitFinished() {

    }

    @Override
    public void initVariables() {
        super.initVariables();
        setUserKey("page_my_answer_activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items or calling super, so the menu stays empty.
        return true;
    }

    @Subscribe
    public void onUpdateMyAnswerEvent(AnswerUpdateEvent event) {
        FeedbackCommonUtils.logInfo("MyAnswerActivity", "onUpdateMyAnswerEvent event.getArgs() = " + event.getArgs());
        // Nothing runs before the presenter exists or while its list is empty; otherwise rows
        // whose ask id equals the event argument are removed.
        if (answerPresenter != null && !ListUtils.isEmpty(answerPresenter.getDataList())) {
            for (int i = 0; i < answerAdapter.getDataSize(); i++) {
                if (event.getArgs() == ((MyAnswerInfo) answerAdapter.getItem(i)).getAskId()) {
                    answerAdapter.removeItem(i);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(NetStatusEvent event) {
        String requestType = event.getRequestType();
        FeedbackCommonUtils.logInfo("MyAnswerActivity", "onEvent, requestType = " + requestType);
        // Only a network-status event naming the answer-list request restarts loading; other
        // request types are ignored.
        if (requestType != null && requestType.equals("/v1/help/myanswerlist")) {
            if (answerPresenter != null) {
                answerPresenter.init();
            }
        }
    }
}
