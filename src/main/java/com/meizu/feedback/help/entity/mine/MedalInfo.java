/*
 * Carries one medal's id, name, icon URL and remark, plus two integer state fields, through
 * getters and setters. Its toString dumps the fields only while logging is enabled.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

/**
 * 勋章信息
 */

public class MedalInfo extends DataSupportBase {
    private int medalId;
    /**
     * Stored as an int, not a boolean, and the setter checks no range, so any value is kept as
     * given.
     */
    private int newlyObtained;
    private String medalName;
    private int obtainState;
    private String iconUrl;
    private String remark;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMedalId() {
        return medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public int getNewlyObtained() {
        return newlyObtained;
    }

    public int getObtainState() {
        return obtainState;
    }

    public String getRemark() {
        return remark;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMedalId(int medalId) {
        this.medalId = medalId;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setNewlyObtained(int newlyObtained) {
        this.newlyObtained = newlyObtained;
    }

    public void setObtainState(int obtainState) {
        this.obtainState = obtainState;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // When FeedbackCommonUtils.logEnabled is false, the inherited toString is used instead.
        // The dump lists only medalId, medalName, iconUrl and remark. newlyObtained and
        // obtainState are left out, so they never show in log output produced here.
        if (FeedbackCommonUtils.logEnabled) {
            return "MedalInfo{" +
                    "medalId=" + medalId +
                    ", medalName=" + medalName +
                    ", iconUrl=" + iconUrl +
                    ", remark=" + remark +
                    '}';
        }
        return super.toString();
    }
}
