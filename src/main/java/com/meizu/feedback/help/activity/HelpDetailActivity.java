package com.meizu.feedback.help.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.help.entity.AnswerInfo;
import com.meizu.feedback.help.entity.HelpDetailInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.presenter.HelpDetailPresenter;
import views.HelpDetailView;

import java.util.List;

/**
 * A question's detail: its title and text over the answers, loaded by HelpDetailPresenter from
 * the "ask_id" extra.
 */
public class HelpDetailActivity extends BaseActivity implements HelpDetailView {
    private HelpDetailPresenter presenter;
    private TextView titleView;
    private TextView contentView;
    private ArrayAdapter<String> answerAdapter;

    public static void start(Context context, int askId, String categoryName) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        intent.putExtra("ask_id", askId);
        intent.putExtra("category_name", categoryName);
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
        listView.addHeaderView(header, null, false);
        answerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(answerAdapter);

        presenter = new HelpDetailPresenter(this, this, getIntent().getExtras());
        setPagePresenter(presenter);
        setActionBarTitle(getIntent().getStringExtra("category_name"));
        presenter.onRefresh();
        presenter.init();
    }

    @Override
    public void updateHeadUI(DataSupportBase headInfo) {
        if (headInfo instanceof HelpDetailInfo) {
            HelpDetailInfo info = (HelpDetailInfo) headInfo;
            titleView.setText(info.getTitle());
            contentView.setText(info.getContent());
        }
    }

    @Override
    public void updateUI(List list) {
        updateAnswers(list);
    }

    @Override
    public void updateAnswers(List answers) {
        answerAdapter.clear();
        if (answers != null) {
            for (Object answer : answers) {
                if (answer instanceof AnswerInfo) {
                    answerAdapter.add(((AnswerInfo) answer).getAuthorName() + ": " + ((AnswerInfo) answer).getContent());
                }
            }
        }
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswers(List answers, int pageSize) {
        updateAnswers(answers);
    }

    @Override
    public void refreshAnswers() {
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeAsk(int askId) {
        finish();
    }

    @Override
    public void showMedal(String imageUri, String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorCode(int code) {
        FeedbackCommonUtils.logInfo("HelpDetailActivity", "onErrorCode code = " + code);
    }
}
