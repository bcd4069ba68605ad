/*
 * Holds the full detail of one FAQ entry: its id, its category, a related Q&A category, question
 * and answer text, feedback counts, a status, click flags, a creation time and an app package.
 * Every accessor only stores or returns its field, and toString gives a field dump for logs.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FaqDetailInfo extends DataSupportBase {
    private int faqId;
    private int categoryId;
    private String categoryName;
    /**
     * relatedQaCategoryId and relatedQaCategoryTitle describe a second category kept apart from
     * categoryId and categoryName; nothing here links or checks the two pairs.
     */
    private int relatedQaCategoryId;
    /**
     * Kept as an int, not a boolean, and the code gives no meaning to its values.
     */
    private int hasQuickFeedback;
    private String relatedQaCategoryTitle;
    private int type;
    private String question;
    private String answer;
    /**
     * helpful and helpless are separate counters, and no setter here changes one when the other is
     * set.
     */
    private int helpful;
    private int helpless;
    /**
     * createTime is a long here, while other entities in this package keep times as int, so
     * copying a value into one of them needs an explicit narrowing cast.
     */
    private long createTime;
    /**
     * status, isClicked and showClick are ints with no range check in their setters.
     */
    private int status;
    private int isClicked;
    private int showClick;
    /**
     * appPackage is the one field left out of toString.
     */
    private String appPackage;

    public String getAnswer() {
        return answer;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFaqId() {
        return faqId;
    }

    public int getHasQuickFeedback() {
        return hasQuickFeedback;
    }

    public int getHelpful() {
        return helpful;
    }

    public int getHelpless() {
        return helpless;
    }

    public int getIsClicked() {
        return isClicked;
    }

    public String getQuestion() {
        return question;
    }

    public int getRelatedQaCategoryId() {
        return relatedQaCategoryId;
    }

    public String getRelatedQaCategoryTitle() {
        return relatedQaCategoryTitle;
    }

    public int getShowClick() {
        return showClick;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public void setHasQuickFeedback(int hasQuickFeedback) {
        this.hasQuickFeedback = hasQuickFeedback;
    }

    public void setHelpful(int helpful) {
        this.helpful = helpful;
    }

    public void setHelpless(int helpless) {
        this.helpless = helpless;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRelatedQaCategoryId(int relatedQaCategoryId) {
        this.relatedQaCategoryId = relatedQaCategoryId;
    }

    public void setRelatedQaCategoryTitle(String relatedQaCategoryTitle) {
        this.relatedQaCategoryTitle = relatedQaCategoryTitle;
    }

    public void setShowClick(int showClick) {
        this.showClick = showClick;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // hasQuickFeedback is printed inside single quotes although it is an int, so a value of 1
        // shows as hasQuickFeedback='1'. The question and answer are printed in full, with no
        // length limit and no log switch.
        return "FaqDetailInfo{" +
                "faqId=" + faqId +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", relatedQaCategoryId=" + relatedQaCategoryId +
                ", hasQuickFeedback='" + hasQuickFeedback + '\'' +
                ", relatedQaCategoryTitle='" + relatedQaCategoryTitle + '\'' +
                ", type=" + type +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", helpful=" + helpful +
                ", helpless=" + helpless +
                ", createTime=" + createTime +
                ", status=" + status +
                ", isClicked=" + isClicked +
                ", showClick=" + showClick +
                '}';
    }
}
