/*
 * Holds a question's id, category name and title in a plain bean with the same three fields and
 * accessors as HelpSearchInfo.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class HelpTitleInfo extends DataSupportBase {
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
        // Always prints all three fields, with no logging switch; after setAskId(5) alone it gives
        // askId=5, categoryName='null', title='null'.
        return "HelpTitleInfo{" +
                "askId=" + askId +
                ", categoryName='" + categoryName + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
