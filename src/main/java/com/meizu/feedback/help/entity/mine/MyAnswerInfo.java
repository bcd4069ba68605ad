/*
 * A holder for one answer record with getters for all seven fields. The only setter is for dot, so
 * a caller can change the unread marker after loading while everything else stays as loaded.
 * toString prints every field.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * One of the user's own answers with its review state.
 */
public class MyAnswerInfo extends DataSupportBase {
    private int askId;
    private String content;
    private int status;
    private int verifyState;
    private int showState;
    /** The question's title. */
    private String title;
    /** 1 while the answer has news the user hasn't read. */
    private int dot;

    public int getAskId() {
        return askId;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getVerifyState() {
        return verifyState;
    }

    public int getShowState() {
        return showState;
    }

    public String getTitle() {
        return title;
    }

    public int getDot() {
        return dot;
    }

    /**
     * Per the field's rule, setting anything but 1 means the answer no longer counts as having
     * unread news.
     */
    public void setDot(int dot) {
        this.dot = dot;
    }

    /**
     * The int fields print bare, while content and title print in single quotes, so a null title
     * shows as title='null'.
     */
    @Override
    public String toString() {
        return "MyAnswerInfo{" +
                "askId=" + askId +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", verifyState=" + verifyState +
                ", showState=" + showState +
                ", title='" + title + '\'' +
                ", dot=" + dot +
                '}';
    }
}
