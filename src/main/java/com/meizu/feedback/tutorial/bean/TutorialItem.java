/*
 * Holds one tutorial's list entry: its id, title, subtitle, title image reference and a boxed
 * big-title-image flag. All of these are set through setters that do no checking and are printed
 * by toString.
 */
package com.meizu.feedback.tutorial.bean;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class TutorialItem extends DataSupportBase {
    private String tutorialId;
    private String title;
    private String subTitle;
    private String titleImg;
    /**
     * Boxed, so it is null until set. SectionModel.fetchTips tests it directly in a condition,
     * which unboxes it, so items passed there need true or false set.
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

    public String getTutorialId() {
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

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }

    @Override
    public String toString() {
        return "TutorialItem{" +
                "tutorialId='" + tutorialId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", isBigTitleImg=" + isBigTitleImg +
                '}';
    }
}
