/*
 * Holds a short FAQ reference, made of its id, title and category name, which are set and read
 * through plain accessors.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FaqTitleInfo extends DataSupportBase {
    private int faqId;
    private String title;
    private String categoryName;


    public String getCategoryName() {
        return categoryName;
    }

    public int getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The output is headed FaqRelateInfo rather than this class's own name, which matters when
        // searching logs for it.
        return "FaqRelateInfo{" +
                "faqId=" + faqId +
                ", title='" + title + '\'' +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
