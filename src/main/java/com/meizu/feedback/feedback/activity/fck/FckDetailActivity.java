/*
 * Shows one feedback question's thread in the base recycler list, with FckDetailPresenter doing
 * the loading, rating, replying and deleting. createPresenter hands it the launch extras and
 * registers it as the page presenter, and the adapter renders each FckDetailInfo as name, content,
 * attachments and time. The bar views are looked up in onInitFinished, and the presenter then
 * calls back through FckDetailView: updateView redraws the thread and bars, showSubmitLoading
 * locks the reply bar until the next updateView, and removeItem posts a delete event and closes.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.feedback.entity.fck.FckDetailInfo;
import com.meizu.feedback.feedback.presenter.fck.FckDetailPresenter;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.framework.widget.HelplessAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseItemAdapter;
import event.SubmitEvent;
import holder.ViewHolder;
import presenter.BaseListPresenter;
import view.FckDetailView;

/**
 * The feedback detail screen: the thread of one question of the user's with its attachments, a
 * rating bar once the question is answered, a reply bar while the question takes follow-ups, and
 * a menu entry that deletes the record.
 */
public class FckDetailActivity extends BaseRecyclerActivity implements FckDetailView {

    /**
     * Kept typed here besides being returned from createPresenter, since the click handlers and
     * menu call its detail methods.
     */
    private FckDetailPresenter detailPresenter;
    /**
     * These views stay null until onInitFinished looks them up.
     */
    private View replyBar;
    private EditText replyText;
    private Button sendButton;
    private View evaluationBar;
    private TextView statusText;

    /**
     * allowComment is the record's multiReply (1 takes follow-ups); hint is the reply field's hint.
     */
    public static void launch(Activity activity, int questionId, int allowComment, String hint) {
        Intent intent = new Intent(activity, FckDetailActivity.class);
        // The same question id is what the delete menu reads back.
        intent.putExtra("question_id", questionId);
        intent.putExtra("allow_comment", allowComment);
        intent.putExtra("hint", hint);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fck_detail;
    }

    @Override
    public BaseListPresenter createPresenter() {
        // The whole extras Bundle goes to the presenter, and the same object is registered as the
        // page presenter.
        detailPresenter = new FckDetailPresenter(this, this, getIntent().getExtras());
        setPagePresenter(detailPresenter);
        return detailPresenter;
    }

    @Override
    public BaseItemAdapter createAdapter() {
        return new BaseItemAdapter(appContext, R.layout.fck_detail_item, new ArrayList()) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                FckDetailInfo info = (FckDetailInfo) item;
                // isQuestioner 1 marks the user's own entries, which show the "me" string instead
                // of a nickname.
                holder.setText(R.id.fck_detail_item_name, info.getIsQuestioner() == 1
                        ? getString(R.string.fck_detail_me) : info.getNickname());
                holder.setText(R.id.fck_detail_item_content, info.getContent());
                // Attachment urls are joined with commas into the attachments string; a null or
                // empty list leaves the text blank.
                holder.setText(R.id.fck_detail_item_attachments, info.getImgUrl() == null || info.getImgUrl().isEmpty()
                        ? "" : getString(R.string.fck_detail_attachments, TextUtils.join(", ", info.getImgUrl())));
                // createTime is taken as seconds; times 1000 gives the milliseconds DateFormat
                // expects, e.g. 60 becomes 60000.
                holder.setText(R.id.fck_detail_item_time, DateFormat.format("yyyy-MM-dd HH:mm", info.getCreateTime() * 1000));
            }
        };
    }

    @Override
    public void initVariables() {
        setUserKey("page_feedback_detail_activity");
    }

    @Override
    public void onInitFinished() {
        replyBar = findViewById(R.id.fck_detail_reply_bar);
        replyText = findViewById(R.id.fck_detail_reply);
        sendButton = findViewById(R.id.fck_detail_send);
        evaluationBar = findViewById(R.id.fck_detail_evaluation);
        statusText = findViewById(R.id.fck_detail_status);
        // A missing hint extra clears the hint.
        replyText.setHint(getIntent().getStringExtra("hint"));
        // Helpful sends rating 1 with reason id 0; not helpful first asks for a reason.
        findViewById(R.id.fck_detail_helpful).setOnClickListener(v -> detailPresenter.evaluate(1, 0));
        findViewById(R.id.fck_detail_helpless).setOnClickListener(v -> showHelplessMenu());
        sendButton.setOnClickListener(v -> {
            String content = replyText.getText().toString().trim();
            // Blank or whitespace-only replies are dropped; replies from here never carry
            // attachments.
            if (!TextUtils.isEmpty(content)) {
                detailPresenter.submit(content, new ArrayList());
            }
        });
    }

    /**
     * "Not helpful" asks for the reason first; the chosen reason's id goes with rating 2.
     */
    private void showHelplessMenu() {
        HelplessAlertDialog menu = new HelplessAlertDialog(this, getString(R.string.fck_detail_helpless));
        menu.setMenuItems(detailPresenter.getHelpLessMenus(this));
        menu.setListener(info -> {
            menu.dismiss();
            detailPresenter.evaluate(2, ((HelpLessMenuInfo) info).getId());
        });
        menu.show();
    }

    @Override
    public void updateView(List fckDetailInfos, int evaluation, int reply, int evaluationResult, int logReportStatus, int logReportType) {
        updateUI(fckDetailInfos);
        // An answered question (evaluation 1) can be rated once; a given rating shows instead.
        evaluationBar.setVisibility(evaluation == 1 && evaluationResult == 0 ? View.VISIBLE : View.GONE);
        // The rating given, plus the log line when logReportStatus is 1; trim drops the leading
        // newline when there is no rating, so rating 0 with log 1 shows only the log line.
        String status = evaluationResult == 0 ? "" : getString(R.string.fck_detail_evaluated, evaluationResult);
        statusText.setText(logReportStatus == 1 ? (status + "\n" + getString(R.string.fck_detail_log)).trim() : status);
        // Undoes showSubmitLoading and clears the typed reply, so the field empties only once a
        // refresh arrives.
        replyText.setEnabled(true);
        sendButton.setEnabled(true);
        replyText.setText("");
        // The reply bar follows the presenter's isAllowComment on every refresh.
        replyBar.setVisibility(detailPresenter.isAllowComment() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(String title) {
        // An empty or null title keeps the current one.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void showSubmitLoading() {
        // Locked until the next updateView re-enables them, so a reply can't be sent twice while
        // one is pending.
        replyText.setEnabled(false);
        sendButton.setEnabled(false);
    }

    @Override
    public void showLoading() {
        // With no loading status view, nothing shows.
        if (getLoadingStatusView() != null) {
            getLoadingStatusView().init();
        }
    }

    @Override
    public void showThankYou() {
        // The rating bar is hidden at once, without waiting for a refresh.
        evaluationBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.fck_detail_thanks, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showEvaluated(int value) {
        // Ends the loading state and shows the rating value already given.
        resetLoadingStatus();
        Toast.makeText(this, getString(R.string.fck_detail_evaluated, value), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeItem(int questionId) {
        // Posted on the default EventBus so listening screens learn which question was deleted
        // before this one closes.
        EventBus.getDefault().post(new SubmitEvent("delete_record_success", questionId, null, null));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super is not called, so the delete entry is the only item this method adds.
        menu.add(Menu.NONE, R.id.fck_detail_delete, Menu.NONE, R.string.fck_detail_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fck_detail_delete) {
            // An intent without question_id sends 0.
            detailPresenter.deleteHistoryRecord(getIntent().getIntExtra("question_id", 0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
