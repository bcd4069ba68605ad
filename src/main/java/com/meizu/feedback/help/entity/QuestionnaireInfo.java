/*
 * A read-only holder for one questionnaire entry: five fields with getters and no setters, plus a
 * toString that prints every field.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * A questionnaire shown in the help center's scroll bar.
 */
public class QuestionnaireInfo extends DataSupportBase {
    private int id;
    private String title;
    private String titleType;
    private String imgUrl;
    private String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Strings are wrapped in single quotes, so a null title prints as title='null'. The int id
     * prints bare, and an unset id shows as 0.
     */
    @Override
    public String toString() {
        return "QuestionnaireInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", titleType='" + titleType + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
