package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * An FAQ the server matches to a sentence the user typed.
 */
public class FaqSmartInfo extends DataSupportBase {
    private int faqId;
    private String title;

    public int getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "FaqSmartInfo{" +
                "faqId=" + faqId +
                ", title='" + title + '\'' +
                '}';
    }
}
