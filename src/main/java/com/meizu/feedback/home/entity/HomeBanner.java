/*
 * Holds one home-screen banner as a plain data bean: title, image URL, content text and integer
 * id, type and topic type, each with a getter and setter.
 */
package com.meizu.feedback.home.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class HomeBanner extends DataSupportBase {

    private String title;
    private String imageUrl;
    private String content;
    /**
     * Unset int fields stay 0 and unset strings stay null.
     */
    private int bannerId;
    private int type;
    private int topicType;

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

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so an unset banner prints
        // title='null' and bannerId=0.
        return "HomeBanner{" +
            "title='" + title + '\'' +
            ", imageUrl='" + imageUrl + '\'' +
            ", content='" + content + '\'' +
            ", bannerId=" + bannerId +
            ", type=" + type +
            ", topicType=" + topicType +
            '}';
    }
}
