package com.meizu.feedback.feedback.entity.faq;

/**
 * The feedback category the server matches to a sentence the user typed.
 */
public class SmartClassifyInfo {
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return "SmartClassifyInfo{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
