/*
 * Holds one tutorial section's content as plain mutable fields: ids for the section and its
 * tutorial, the tutorial title, the section title, text, image and video references, a target
 * string and a list of related entries. Every field starts as null and changes only through its
 * setter, which does no checking. Callers must therefore handle null from any getter.
 */
package com.meizu.feedback.tutorial.bean;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class Section extends DataSupportBase {
    private String sectionId;
    private String tutorialId;
    private String tutorialTitle;
    private String title;
    private String contextImg;
    private String contextVideo;
    private String context;
    private String goToTarget;
    /**
     * Null until setSectionList is called; the setter stores the given list and the getter returns
     * that same object, so changes made through either reference are seen by both.
     */
    private List<TutorialSectionRelation> sectionList;

    public String getContext() {
        return context;
    }

    public String getContextImg() {
        return contextImg;
    }

    public String getContextVideo() {
        return contextVideo;
    }

    public String getGoToTarget() {
        return goToTarget;
    }

    public String getSectionId() {
        return sectionId;
    }

    public List<TutorialSectionRelation> getSectionList() {
        return sectionList;
    }

    public String getTitle() {
        return title;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    public String getTutorialTitle() {
        return tutorialTitle;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContextImg(String contextImg) {
        this.contextImg = contextImg;
    }

    public void setContextVideo(String contextVideo) {
        this.contextVideo = contextVideo;
    }

    public void setGoToTarget(String goToTarget) {
        this.goToTarget = goToTarget;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionList(List<TutorialSectionRelation> sectionList) {
        this.sectionList = sectionList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }

    public void setTutorialTitle(String tutorialTitle) {
        this.tutorialTitle = tutorialTitle;
    }

    /**
     * Each string field is printed inside single quotes, so a null field shows as title='null';
     * the list is printed through List.toString, which uses each TutorialSectionRelation's own
     * toString.
     */
    @Override
    public String toString() {
        return "Section{" +
                "sectionId='" + sectionId + '\'' +
                ", tutorialId='" + tutorialId + '\'' +
                ", tutorialTitle='" + tutorialTitle + '\'' +
                ", title='" + title + '\'' +
                ", contextImg='" + contextImg + '\'' +
                ", contextVideo='" + contextVideo + '\'' +
                ", context='" + context + '\'' +
                ", goToTarget='" + goToTarget + '\'' +
                ", sectionList=" + sectionList +
                '}';
    }
}
