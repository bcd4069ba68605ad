/*
 * Holds the fields of a pushed detail item: an integer qid, a category name, an integer multiReply
 * and a title, each with a plain getter and setter.
 */
package com.meizu.feedback.push.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FckDetailPushInfo extends DataSupportBase {
    private int qid;
    private String categoryName;
    private int multiReply;
    private String title;

    public String getCategoryName() {
        return categoryName;
    }

    public int getMultiReply() {
        return multiReply;
    }

    public int getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setMultiReply(int multiReply) {
        this.multiReply = multiReply;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Unlike the other push entities, this always lists every field whatever the Logger
        // setting. The two strings are wrapped in single quotes, and a null string prints as null.
        return "FckDetailPushInfo{" +
                "qid=" + qid +
                ", categoryName=\'" + categoryName + '\'' +
                ", multiReply=" + multiReply +
                ", title=\'" + title + '\'' +
                '}';
    }
}
