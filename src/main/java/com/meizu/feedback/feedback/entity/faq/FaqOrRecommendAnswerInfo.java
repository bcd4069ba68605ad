/*
 * Holds one answer shown either as an FAQ or as a recommended answer: fbId, categoryId and
 * authorId as int ids, a help type and a position, title and description text, a view count, a
 * label with colours, a head image URL, creation and update times, full and thumbnail image lists,
 * and a category name. The accessors only store and return their fields, and toString gives a
 * field dump only when FeedbackCommonUtils.logEnabled is set.
 */
package com.meizu.feedback.feedback.entity.faq;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

public class FaqOrRecommendAnswerInfo extends DataSupportBase {
    private int fbId;
    private int categoryId;
    private int authorId;
    /**
     * helpType and position are int codes that this class stores without checking; it does not
     * sort or place items by position itself.
     */
    private int helpType;
    private int position;
    private String title;
    private String description;
    private int views;
    /**
     * labelText, labelTextColor and labelBgColor are separate strings, and none is required when
     * another is set.
     */
    private String labelText;
    private String labelTextColor;
    private String labelBgColor;
    private String headUrl;
    /**
     * createTime and updateTime are ints, and nothing here keeps updateTime at or after
     * createTime.
     */
    private int createTime;
    private int updateTime;
    /**
     * imageUrls and imageThumbUrls are set independently, so nothing ties their lengths or order
     * together; a caller pairing them by index must check both sizes.
     */
    private List<String> imageUrls;
    private List<String> imageThumbUrls;
    private String categoryName;

    public int getAuthorId() {
        return authorId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getFbId() {
        return fbId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getHelpType() {
        return helpType;
    }

    public List<String> getImageThumbUrls() {
        return imageThumbUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getLabelBgColor() {
        return labelBgColor;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getLabelTextColor() {
        return labelTextColor;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getViews() {
        return views;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFbId(int fbId) {
        this.fbId = fbId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    /**
     * Keeps the passed list reference itself, so later changes to that list show through
     * getImageThumbUrls.
     */
    public void setImageThumbUrls(List<String> imageThumbUrls) {
        this.imageThumbUrls = imageThumbUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLabelBgColor(String labelBgColor) {
        this.labelBgColor = labelBgColor;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public void setLabelTextColor(String labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // With logging off, this returns DataSupportBase's toString instead. With logging on, the
        // dump leaves out imageThumbUrls and categoryName, so those two never show in this output.
        if(FeedbackCommonUtils.logEnabled){
            return "FaqOrRecommendAnswerInfo{" +
                    "fbId=" + fbId +
                    ", categoryId=" + categoryId +
                    ", authorId=" + authorId +
                    ", helpType=" + helpType +
                    ", position=" + position +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", views=" + views +
                    ", labelText='" + labelText + '\'' +
                    ", labelTextColor='" + labelTextColor + '\'' +
                    ", labelBgColor='" + labelBgColor + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    ", imageUrls=" + imageUrls +
                    '}';
        }
        return super.toString();
    }
}
