/*
 * Shows one question and its answers. The header is inflated into the answer list and holds the
 * title, text and thumbnails. The presenter, built from the intent's extras, drives loading
 * through the HelpDetailView callbacks: updateHeadUI fills the header, and updateUI, updateAnswers
 * and showAnswers all replace the adapter's rows. Sending an answer checks the text and the Flyme
 * sign-in, posts through AnswerCommitData, and on success clears the box and reloads the answers.
 * The report menu turns ReportHelper's ask marks into dialog items and hands the picked id to the
 * presenter.
 */
package com.meizu.feedback.help.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.framework.widget.HelplessAlertDialog;
import com.meizu.feedback.help.entity.HelpDetailInfo;
import com.meizu.feedback.help.entity.report.ReportMarks;
import com.meizu.feedback.help.helper.ReportHelper;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import app.data.AnswerCommitData;
import feedback.adapter.AnswerAdapter;
import feedback.auth.MzAccountAuthHelper;
import feedback.presenter.HelpDetailPresenter;
import views.HelpDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * A question's detail: its title and text over the answers, loaded by HelpDetailPresenter from
 * the "ask_id" extra. The question's pictures show as thumbnails; a tap opens the image browser at
 * that picture (ViewUtils). The answers' rows (AnswerAdapter) take praise and, for the asker,
 * adoption; the menu reports the question with one of the server's reasons; where the user may
 * answer, an answer box sends an answer (AnswerCommitData) and the page loads again.
 */
public class HelpDetailActivity extends BaseActivity implements HelpDetailView {
    /**
     * The id of the report item; onOptionsItemSelected passes any other id to the base class.
     */
    private static final int MENU_REPORT = 3;
    private HelpDetailPresenter presenter;
    private TextView titleView;
    private TextView contentView;
    private AnswerAdapter answerAdapter;
    private EditText answerInput;
    private AnswerCommitData answerCommit;
    /**
     * Thumbnail views in the order of ViewUtils.partialTypeIds; each view's tag is its index in
     * this list.
     */
    private final List thumbViews = new ArrayList();

    public static void start(Context context, int askId, String categoryName) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra("ask_id", askId);
        intent.putExtra("category_name", categoryName);
        // A context that is not an Activity, such as the application, can start an activity only
        // in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        ListView listView = (ListView) findViewById(R.id.help_detail_answers);
        View header = getLayoutInflater().inflate(R.layout.help_detail_header, listView, false);
        titleView = (TextView) header.findViewById(R.id.help_detail_title);
        contentView = (TextView) header.findViewById(R.id.help_detail_content);
        // Added as not selectable, so tapping the header does not select an answer row.
        listView.addHeaderView(header, null, false);
        for (Object id : ViewUtils.partialTypeIds) {
            // Every id in partialTypeIds must exist in help_detail_header, since the result is
            // used at once.
            View thumb = header.findViewById((Integer) id);
            // The picture's index, which the image browser opens at.
            thumb.setTag(thumbViews.size());
            // presenter is read when the thumbnail is tapped, not here, so assigning it below is
            // in time, and the urls are the ones it holds at tap time.
            thumb.setOnClickListener(v -> ViewUtils.startImageBrowserActivity(this, v, presenter.getImageUrls()));
            thumbViews.add(thumb);
        }

        presenter = new HelpDetailPresenter(this, this, getIntent().getExtras());
        setPagePresenter(presenter);
        // Starts with no rows; the presenter's results fill it through updateUI and the other
        // answer callbacks.
        answerAdapter = new AnswerAdapter(this, new ArrayList(), presenter);
        listView.setAdapter(answerAdapter);
        answerInput = (EditText) findViewById(R.id.help_detail_answer_input);
        findViewById(R.id.help_detail_answer_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAnswer();
            }
        });
        setActionBarTitle(getIntent().getStringExtra("category_name"));
        // The presenter is called only after the adapter and the header views exist, because its
        // callbacks write to them.
        presenter.onRefresh();
        presenter.init();
    }

    /**
     * An empty answer is not sent; signed out, the sign-in page opens instead.
     */
    private void sendAnswer() {
        // Trimmed, so an answer of only spaces counts as empty.
        String answer = answerInput.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            Toast.makeText(this, R.string.help_answer_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MzAccountAuthHelper.isFlymeLogin(getApplicationContext())) {
            // Returns without sending; the typed text stays in the box.
            initAccount(false);
            return;
        }
        // A new request for each send; the field keeps the latest one for onDestroy.
        answerCommit = new AnswerCommitData();
        answerCommit.setTokenErrorListener(this::OnTokenError);
        // The question, no answer it replies to, the text and no custom parameter.
        answerCommit.loadData(new IRxSubscriber() {
            @Override
            public void onSubscribeSuccess(Object result) {
                BaseEntity entity = (BaseEntity) result;
                // A refused answer, or one whose text is refused as sensitive (10035), stays in
                // the box.
                if (entity.getCode() != BaseData.SUCCESS_CODE || "10035".equals(entity.getMessage())) {
                    Toast.makeText(HelpDetailActivity.this, R.string.submit_failed_title, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The answers are read again from their first page.
                answerInput.setText("");
                // Both resets run before getPageParams is read, so the load's parameters are taken
                // after them.
                presenter.resetPage();
                presenter.clearData();
                presenter.loadData(presenter.getPageParams());
            }
        }, String.valueOf(presenter.getAskId()), "0", answer, "0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0 and order 0, with MENU_REPORT as the item's id.
        menu.add(0, MENU_REPORT, 0, R.string.report_title);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_REPORT) {
            return super.onOptionsItemSelected(item);
        }
        List reasons = new ArrayList();
        for (Object mark : ReportHelper.getAskMarks()) {
            // Each mark becomes a dialog item carrying the mark's label and id, with 0 as its
            // third value.
            reasons.add(new HelpLessMenuInfo(((ReportMarks) mark).getLabel(), ((ReportMarks) mark).getId(), 0));
        }
        final HelplessAlertDialog dialog = new HelplessAlertDialog(this, getString(R.string.report_title));
        dialog.setMenuItems(reasons);
        dialog.setListener(new HelplessAlertDialog.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(Object reason) {
                // The item's id is the mark's id, so the presenter receives the reason's id
                // together with this question's id.
                presenter.reportAsk(((HelpLessMenuInfo) reason).getId(), presenter.getAskId());
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void updateHeadUI(DataSupportBase headInfo) {
        // Only a HelpDetailInfo changes the header; any other type is ignored.
        if (headInfo instanceof HelpDetailInfo) {
            HelpDetailInfo info = (HelpDetailInfo) headInfo;
            titleView.setText(info.getTitle());
            contentView.setText(info.getContent());
            ViewUtils.setThumbViews(thumbViews, info.getImageThumbUrls());
            // Decided each time the header arrives, so the answer bar follows the presenter's
            // latest permission.
            findViewById(R.id.help_detail_answer_bar).setVisibility(presenter.getCanAnswer() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateUI(List list) {
        updateAnswers(list);
    }

    @Override
    public void updateAnswers(List answers) {
        // A null list clears the rows instead of failing.
        answerAdapter.replaceItems(answers == null ? new ArrayList() : answers);
    }

    @Override
    public void showAnswers(List answers, int pageSize) {
        // pageSize plays no part here; the rows are replaced as in updateAnswers.
        updateAnswers(answers);
    }

    @Override
    public void refreshAnswers() {
        // Redraws the rows already held without replacing the list.
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeAsk(int askId) {
        // Closes the page whatever id arrives.
        finish();
    }

    @Override
    public void showMedal(String imageUri, String title) {
        // Only the title is shown, as a short toast.
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorCode(int code) {
        // The code is only logged; the page shows nothing for it.
        FeedbackCommonUtils.logInfo("HelpDetailActivity", "onErrorCode code = " + code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first answer is sent.
        if (answerCommit != null) {
            answerCommit.onDestroy();
        }
    }
}
