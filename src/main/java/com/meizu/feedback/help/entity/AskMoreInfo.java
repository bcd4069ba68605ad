/*
 * Data holder for one message in a question-and-answer thread: text or image content, head URL,
 * side, time, colour, answer id and status codes. It implements ChatAdapter through getItemType,
 * which combines type and side into one code. Every other method is a plain getter or setter, and
 * toString prints most fields.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import multiitem.ChatAdapter;

public class AskMoreInfo extends DataSupportBase implements ChatAdapter {
    private int asker;
    private String content;
    private String headUrl;
    private int side;
    /**
     * time is long here, unlike the int time fields in the other entity classes.
     */
    private long time;
    private String imageUrl;
    private int type;
    private int color;
    /**
     * answerId is a String in this class, while AnswerInfo keeps its answer id as an int.
     */
    private String answerId;
    private int commitStatus;
    private int isSensitive;

    public int getAsker() {
        return asker;
    }

    public void setAsker(int asker) {
        this.asker = asker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int getItemType() {
        // When type is 1 or 2, the code is type * 10 + side. For example, type 2 and side 1 give
        // 21. Any other type returns side alone, so type 0 and side 1 give 1.
        if (getType() == 1 || getType() == 2) {
            return getType() * 10 + side;
        }
        return side;
    }

    @Override
    public String toString() {
        // Leaves out commitStatus, which therefore does not appear in logs.
        return "AskMoreInfo{"
                + "headUrl='" + headUrl + '\''
                + ", side=" + side
                + ", content='" + content + '\''
                + ", imageUrl='" + imageUrl + '\''
                + ", asker=" + asker
                + ", time=" + time
                + ", type=" + type
                + ", color=" + color
                + ",answerId=" + answerId
                + ", isSensitive=" + isSensitive
                + '}';
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public int getCommitStatus() {
        return commitStatus;
    }

    public void setCommitStatus(int commitStatus) {
        this.commitStatus = commitStatus;
    }

    public int getIsSensitive() {
        return isSensitive;
    }

    public void setIsSensitive(int isSensitive) {
        this.isSensitive = isSensitive;
    }
}
