/*
 * Describes one reward option as a point value plus check and enable flags. It is built either
 * empty or through a three-argument constructor.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class RewardInfo extends DataSupportBase {
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly without going through the accessors.
     */
    int point;
    boolean check;
    boolean enable;

    public RewardInfo() {
    }

    /**
     * The argument order is point, enable, check, which differs from the field order. Swapping the
     * two booleans at a call site still compiles, and the values land in the wrong fields.
     */
    public RewardInfo(int point, boolean enable, boolean check) {
        this.point = point;
        this.check = check;
        this.enable = enable;
    }

    public int getPoint() {
        return point;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public String toString() {
        if (FeedbackCommonUtils.logEnabled) {
            return "RewardInfo{" +
                    "point=" + point +
                    ", check=" + check +
                    ", enable=" + enable +
                    '}';
        }
        return super.toString();
    }
}
