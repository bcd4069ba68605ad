/*
 * Carries one search hit, a question id with its category name and title, through plain unchecked
 * getters and setters; its fields start at 0 and null.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class HelpSearchInfo extends DataSupportBase {
    private int askId;
    private String categoryName;
    private String title;

    public int getAskId() {
        return askId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Only with logging on are the title and category printed, each in single quotes;
        // otherwise the text comes from DataSupportBase's toString.
        if (FeedbackCommonUtils.logEnabled) {
            return "HelpSearchInfo{" +
                    "askId=" + askId +
                    ", categoryName='" + categoryName + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        } else {
            return super.toString();
        }
    }
}
