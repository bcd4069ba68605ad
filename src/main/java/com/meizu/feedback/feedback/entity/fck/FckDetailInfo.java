/*
 * Holds one record of a problem's details: a type code, a uid, nickname and job title, an
 * isQuestioner flag, the content text, a creation time as a long, an icon URL and a list of image
 * URLs. It extends DataSupportBase and adds only getters, setters and a toString that prints each
 * field.
 */
package com.meizu.feedback.feedback.entity.fck;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

/**
 * @Description: 问题详情
 */

public class FckDetailInfo extends DataSupportBase {
    private int type;
    private String uid;
    private String nickname;
    private String jobTitle;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int isQuestioner;
    private String content;
    /**
     * Kept as a raw long; toString prints the number as is, with no unit conversion here.
     */
    private long createTime;
    private String iconUrl;
    /**
     * The setter keeps the caller's list reference and the getter returns it, so later changes to
     * that list show up here. The field is null until set, and toString then prints null.
     */
    private List<String> imgUrl;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getIsQuestioner() {
        return isQuestioner;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsQuestioner(int isQuestioner) {
        this.isQuestioner = isQuestioner;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "FckDetailInfo{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                ", isQuestioner=" + isQuestioner +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl=" + imgUrl +
                '}';
    }
}
