/*
 * Shows the details of one report record passed in the starting intent under "extra_info".
 * onCreate fills the name, label, content, time, answer and icon views from it, hiding empty text
 * fields.
 */
package com.meizu.feedback.report.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.feedback.framework.base.activity.BaseAccountActivity;
import com.meizu.feedback.report.entity.ReportListBean;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.DateFormatUtils;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

/**
 * 举报反馈详情页
 */
public class ReportInfoActivity extends BaseAccountActivity {

    private ReportListBean report;

    /**
     * The view is hidden when the text is null or empty. A view that is already hidden is never
     * made visible again.
     */
    private void setTextOrHide(TextView view, String text) {
        view.setText(text);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StringResourceIds.activity_report_info);
        ActionBarUtils.initActionBar(this);
        // The extras must hold the record under "extra_info", where ReportRecordActivity puts the
        // tapped ReportListBean.
        report = (ReportListBean) getIntent().getExtras().get("extra_info");
        // Times are stored in seconds and scaled to milliseconds, so "5" becomes 5000.
        long createTime = Long.parseLong(report.getCreateTime()) * 1000;
        long answer;
        // An empty or "0" answer time falls back to the create time, so the answer time view then
        // shows the creation time.
        if (TextUtils.isEmpty(report.getAnswerTime()) || "0".equals(report.getAnswerTime())) {
            answer = createTime;
        } else {
            answer = Long.parseLong(report.getAnswerTime()) * 1000;
        }
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_name), report.getName());
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_label), report.getLabel());
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_content), report.getContent());
        setTextOrHide((TextView) findViewById(ViewResourceIds.report_time), DateFormatUtils.formatTime(this, createTime, 0));
        // An empty answer leaves the answer content view as the layout defines it rather than
        // hiding it.
        if (!TextUtils.isEmpty(report.getAnswer())) {
            setTextOrHide((TextView) findViewById(ViewResourceIds.answer_content), report.getAnswer());
        }
        setTextOrHide((TextView) findViewById(ViewResourceIds.answer_time), DateFormatUtils.formatTime(this, answer, 0));
        // Glide loads the record's icon into the icon view, with the request tied to this
        // activity.
        com.bumptech.glide.Glide.with(this).load(report.getIcon()).into((ImageView) findViewById(ViewResourceIds.report_icon));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
