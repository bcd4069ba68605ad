package com.meizu.feedback.report.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.BaseAccountActivity;
import com.meizu.feedback.report.entity.AppealListBean;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.DateFormatUtils;

import app.resources2.ViewResourceIds;

/**
 * One appeal from the appeal records: its text and time, and the answer with its time once there
 * is one. The record list hands the row's bean over as the extra_info extra.
 */
public class AppealInfoActivity extends BaseAccountActivity {

    private void setTextOrHide(TextView view, String text) {
        view.setText(text);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        }
    }

    /** Times come in seconds; an empty or non-numeric one shows nothing. */
    private String formatSeconds(String seconds) {
        if (TextUtils.isEmpty(seconds) || !TextUtils.isDigitsOnly(seconds) || "0".equals(seconds)) {
            return null;
        }
        return DateFormatUtils.formatTime(this, Long.parseLong(seconds) * 1000, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_info);
        ActionBarUtils.initActionBar(this);
        AppealListBean appeal = (AppealListBean) getIntent().getSerializableExtra("extra_info");
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_content), appeal.getContent());
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_time), formatSeconds(appeal.getCrt()));
        setTextOrHide((TextView) findViewById(ViewResourceIds.answer_content), appeal.getAnswer());
        setTextOrHide((TextView) findViewById(ViewResourceIds.answer_time),
                TextUtils.isEmpty(appeal.getAnswer()) ? null : formatSeconds(appeal.getUpt()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
