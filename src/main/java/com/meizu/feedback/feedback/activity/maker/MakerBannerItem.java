/*
 * Holds one banner's display data, filled field by field through setters by the main screen and
 * read by the banner adapter and the banner click handler. The switch value decides whether number
 * and avatarUrls are shown, and the adapter shows them only for 1. toString lists the title, image
 * URL, content and the three ids, and leaves out number, the switch and the avatars.
 */
package com.meizu.feedback.feedback.activity.maker;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class MakerBannerItem extends DataSupportBase {

    /**
     * The reference is stored as given, and the adapter passes it directly to
     * AvatarLayout.setAvatars.
     */
    private List<String> avatarUrls;
    /**
     * A banner tap passes this id to AcDetailActivity.start, together with number and the switch
     * value.
     */
    private int bannerId;

    private String content;
    private int number;
    /**
     * Exposed as getNumberSwitch/setNumberSwitch, and 0 until set, which hides the count.
     */
    private int number_switch;
    private String imageUrl;
    private String title;
    private int topicType;
    private int type;

    public List<String> getAvatarUrls() {
        return avatarUrls;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getNumber() {
        return this.number;
    }

    public int getNumberSwitch() {
        return number_switch;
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

    public void setAvatarUrls(List<String> list) {
        this.avatarUrls = list;
    }

    public void setBannerId(int i) {
        this.bannerId = i;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setNumber(int i) {
        this.number = i;
    }

    public void setNumberSwitch(int i) {
        this.number_switch = i;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTopicType(int i) {
        this.topicType = i;
    }

    public void setType(int i) {
        this.type = i;
    }

    public String toString() {
        return "HomeBanner{title='" + this.title + '\'' + ", imageUrl='" + this.imageUrl + '\'' + ", content='" + this.content + '\'' + ", bannerId=" + this.bannerId + ", type=" + this.type + ", topicType=" + this.topicType + '}';
    }
}
