/*
 * A read-only record of a reported answer: eight String fields, getters only, and a toString that
 * prints them all.
 */
package com.meizu.feedback.report.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * One of the user's reports of a generated answer; times are in seconds, as strings.
 */
public class ReportListBean extends DataSupportBase {
    private String recordTitle;
    private String name;
    private String label;
    private String content;
    private String icon;
    private String answer;
    /**
     * Both times are strings, so a caller must check and parse them before use. Long.parseLong
     * throws on an empty or non-numeric string. Since the values are seconds, "60" becomes 60000
     * ms after multiplying by 1000.
     */
    private String createTime;
    private String answerTime;

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    /**
     * Every field is quoted, so a missing answer prints as answer='null'.
     */
    @Override
    public String toString() {
        return "ReportListBean{" +
                "recordTitle='" + recordTitle + '\'' +
                ", name='" + name + '\'' +
                ", label='" + label + '\'' +
                ", content='" + content + '\'' +
                ", icon='" + icon + '\'' +
                ", answer='" + answer + '\'' +
                ", createTime='" + createTime + '\'' +
                ", answerTime='" + answerTime + '\'' +
                '}';
    }
}
