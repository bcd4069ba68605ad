/*
 * Holds the summary of one tutorial: its id, title, subtitle, title image and the isBigTitleImg
 * flag. TutorialItem wraps it and identifies tutorials by getTutorialId.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class Tutorial extends DataSupportBase {
    /**
     * Named tutorialId rather than id, the same name Section uses to point at its tutorial;
     * TutorialItem.isSame compares this field.
     */
    private Integer tutorialId;
    private String title;
    private String subTitle;
    private String titleImg;
    /**
     * A Boolean reached through get/setBigTitleImg, so it can be null as well as true or false;
     * unboxing it to boolean throws when it is null.
     */
    private Boolean isBigTitleImg;

    public Boolean getBigTitleImg() {
        return isBigTitleImg;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public Integer getTutorialId() {
        return tutorialId;
    }

    public void setBigTitleImg(Boolean bigTitleImg) {
        isBigTitleImg = bigTitleImg;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public void setTutorialId(Integer tutorialId) {
        this.tutorialId = tutorialId;
    }

    @Override
    public String toString() {
        return "Tutorial{" +
                "tutorialId=" + tutorialId +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", isBigTitleImg=" + isBigTitleImg +
                '}';
    }
}
