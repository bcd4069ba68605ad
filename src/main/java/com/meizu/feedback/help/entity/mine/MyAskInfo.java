/*
 * Models one question a user has asked: ids, category, title, content, and several integer status
 * and timing fields, each reached through its own getter and setter pair. Its toString gives a
 * field dump only while FeedbackCommonUtils.logEnabled is true.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

/***
 * 我的提问信息
 */

public class MyAskInfo extends DataSupportBase {
    private int askId;
    private int categoryId;
    private String categoryName;
    private String content;
    /**
     * dot, expire, showTime and status are plain ints whose setters do no range checks. Any value,
     * including zero or a negative number, is stored exactly as given.
     */
    private int dot;
    private int expire;
    private int showTime;
    private int status;
    private String title;

    public int getAskId() {
        return askId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public int getDot() {
        return dot;
    }

    public int getExpire() {
        return expire;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDot(int dot) {
        this.dot = dot;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        if (FeedbackCommonUtils.logEnabled) {
            return "MyAskInfo{" +
                    "askId=" + askId +
                    ", categoryId=" + categoryId +
                    ", categoryName='" + categoryName + '\'' +
                    ", title='" + title + '\'' +
                    ", status=" + status +
                    ", dot=" + dot +
                    ", expire=" + expire +
                    ", showTime=" + showTime +
                    '}';
        }
        return super.toString();
    }
}
