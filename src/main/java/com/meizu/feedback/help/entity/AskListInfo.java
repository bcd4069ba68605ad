/*
 * Data holder for one entry in a list of questions: ids, author and category details, counters,
 * times, state codes and image URL lists. Every field is reached through a plain getter and
 * setter, with no checks or conversion. toString prints a subset of the fields for logging.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class AskListInfo extends DataSupportBase {
    /**
     * adoptable, answerState, buttonType, state and type are raw int codes. This class attaches no
     * meaning to them and only stores what it is given.
     */
    private int adoptable;
    private int answerState;
    private int answers;
    private int askId;
    private int buttonType;
    private int authorId;
    private String authorName;
    private int categoryId;
    private String categoryName;
    private String content;
    /**
     * endTime and lastCreateTime are int, not long.
     */
    private int endTime;
    /**
     * formatTime is stored as given; nothing here computes it from the int time fields.
     */
    private String formatTime;
    private String headUrl;
    private int lastCreateTime;
    private int sameone;
    private int state;
    private String title;
    private int type;
    private int views;
    /**
     * Both lists are held by reference. The getters return, and the setters keep, the caller's own
     * list object, and a list never set stays null.
     */
    private List<String> imageUrls;
    private List<String> imageThumbUrls;

    public int getAdoptable() {
        return adoptable;
    }

    public void setAdoptable(int adoptable) {
        this.adoptable = adoptable;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }

    public int getAnswers() {
        return answers;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public int getAskId() {
        return askId;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getLastCreateTime() {
        return lastCreateTime;
    }

    public void setLastCreateTime(int lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }

    public int getSameone() {
        return sameone;
    }

    public void setSameone(int sameone) {
        this.sameone = sameone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // Leaves out adoptable, answerState, state, type and formatTime, so those fields do not
        // appear in logs.
        return "AskListInfo{"
                + "askId=" + askId
                + ",buttonType=" + buttonType
                + ", categoryId=" + categoryId
                + ", categoryName='" + categoryName + '\''
                + ", authorId=" + authorId
                + ", authorName='" + authorName + '\''
                + ", headUrl='" + headUrl + '\''
                + ", title='" + title + '\''
                + ", content='" + content + '\''
                + ", views=" + views
                + ", answers=" + answers
                + ", sameone =" + sameone
                + ", lastCreateTime=" + lastCreateTime
                + ", endTime=" + endTime
                + ", imageThumbUrls=" + imageThumbUrls
                + ", imageUrls=" + imageUrls
                + '}';
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageThumbUrls() {
        return imageThumbUrls;
    }

    public void setImageThumbUrls(List<String> imageThumbUrls) {
        this.imageThumbUrls = imageThumbUrls;
    }
}
