/*
 * Holds a user's credit total and two lists of RewardInfo options, one under normal and one under
 * engineer. All three are set and read through plain getters and setters.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

public class CreditsInfo extends DataSupportBase {
    private List<RewardInfo> normal;
    private List<RewardInfo> engineer;
    private int userCredit;

    public List<RewardInfo> getEngineer() {
        return engineer;
    }

    public List<RewardInfo> getNormal() {
        return normal;
    }

    public int getUserCredit() {
        return userCredit;
    }

    public void setEngineer(List<RewardInfo> engineer) {
        this.engineer = engineer;
    }

    public void setNormal(List<RewardInfo> normal) {
        this.normal = normal;
    }

    public void setUserCredit(int userCredit) {
        this.userCredit = userCredit;
    }

    @Override
    public String toString() {
        // The field dump is returned only while FeedbackCommonUtils.logEnabled is set; otherwise
        // the inherited toString supplies the text. The lists print through their own toString, so
        // an unset list shows as null.
        if (FeedbackCommonUtils.logEnabled) {
            return "CreditsInfo{" +
                    "normal=" + normal +
                    ", engineer=" + engineer +
                    ", userCredit=" + userCredit +
                    '}';
        }
        return super.toString();
    }
}
