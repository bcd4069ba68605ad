/*
 * Holds a summary of one banner for display: an id, a title, an image URL, two integer type codes
 * and a content string, all set and read through plain accessors.
 */
package com.meizu.feedback.feedback.entity.banner;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class BannerInfo extends DataSupportBase {
    private int bannerId;
    private String title;
    private String imageUrl;
    /**
     * type and topicType are separate codes, and setting one leaves the other unchanged.
     */
    private int type;
    private int topicType;
    private String content;

    public int getBannerId() {
        return bannerId;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTopicType() {
        return topicType;
    }

    public int getType() {
        return type;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The parameter is named type, but it is written to topicType; the type field is changed only
     * by setType.
     */
    public void setTopicType(int type) {
        this.topicType = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, with the string fields wrapped in single quotes.
        return "BannerInfo{" +
                "bannerId=" + bannerId +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", type=" + type +
                ", topicType=" + topicType +
                ", content='" + content + '\'' +
                '}';
    }
}
