/*
 * Holds one search hit as its id, type, title and category name. The fields are read-only through
 * getters, and toString lists all of them for logging.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * One search hit: an FAQ, or a question when type is 2.
 */
public class SearchResultInfo extends DataSupportBase {
    private int id;
    /**
     * The type decides whether id names an FAQ or a question.
     */
    private int type;
    private String title;
    private String categoryName;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return "SearchResultInfo{" +
                "id=" + id +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
