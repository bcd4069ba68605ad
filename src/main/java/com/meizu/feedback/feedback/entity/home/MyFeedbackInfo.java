/*
 * Holds one feedback record: a question id, category, title, content, creation time and several
 * int state codes. It extends DataSupportBase and keeps values exactly as its setters receive
 * them, with no checks or conversions.
 */
package com.meizu.feedback.feedback.entity.home;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class MyFeedbackInfo extends DataSupportBase {

    private int qid;

    private String categoryName;

    private String title;

    private String content;

    /**
     * Stored as a long and printed raw by toString; nothing here converts it to a date.
     */
    private long createTime;

    /**
     * multiReply, replyState, answerState and dot are int codes whose meanings are not defined
     * here; each stays zero until its setter runs.
     */
    private int multiReply;

    private int replyState;

    private int answerState;

    private int dot;

    /**
     * Empty constructor, so an instance can be created first and then filled through the setters.
     */
    public MyFeedbackInfo() {
    }

    public int getAnswerState() {
        return answerState;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDot() {
        return dot;
    }

    public int getMultiReply() {
        return multiReply;
    }

    public int getQid() {
        return qid;
    }

    public int getReplyState() {
        return replyState;
    }

    public String getTitle() {
        return title;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDot(int dot) {
        this.dot = dot;
    }

    public void setMultiReply(int multiReply) {
        this.multiReply = multiReply;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setReplyState(int replyState) {
        this.replyState = replyState;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints only the class's own fields and quotes the string values; fields inherited from
     * DataSupportBase do not appear.
     */
    @Override
    public String toString() {
        return "MyFeedbackInfo{" +
               "qid=" + qid +
               ", categoryName='" + categoryName + '\'' +
               ", title='" + title + '\'' +
               ", content='" + content + '\'' +
               ", createTime=" + createTime +
               ", multiReply=" + multiReply +
               ", replyState=" + replyState +
               ", answerState=" + answerState +
               ", dot=" + dot +
               '}';
    }
}
