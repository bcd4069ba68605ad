/*
 * Holds a medal's id, name and image URL as delivered in a push, with plain getters and setters
 * and no validation of any value.
 */
package com.meizu.feedback.push.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class MedalPushInfo extends DataSupportBase {
    private int medalId;//勋章ID
    private String medalName;//勋章名称
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String medalUrl;

    /**
     * 获取勋章ID
     */
    public int getMedalId() {
        return medalId;
    }

    /**
     * 获取勋章名称
     */
    public String getMedalName() {
        return medalName;
    }

    /**
     * 获取勋章图片url
     */
    public String getMedalUrl() {
        return medalUrl;
    }

    /**
     * 设置勋章ID
     */
    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    /**
     * 设置勋章名称
     */
    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    /**
     * 设置勋章图片url
     */
    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    @Override
    public String toString() {
        // The dump is labelled MedalInfo rather than with the class name, and it prints values
        // without quotes. When logging is disabled, the base class's representation is returned
        // instead.
        if (FeedbackCommonUtils.logEnabled) {
            return "MedalInfo{" +
                    "medalId=" + medalId +
                    ", medalName=" + medalName +
                    ", medalUrl=" + medalUrl +
                    '}';
        } else {
            return super.toString();
        }
    }
}
