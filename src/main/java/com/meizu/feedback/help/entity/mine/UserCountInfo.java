/*
 * Holds three integer counters, bugDot, proposalDot and qaDot, which are set and read through
 * accessors. toString dumps them only when logging is enabled.
 */
package com.meizu.feedback.help.entity.mine;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class UserCountInfo extends DataSupportBase {
    /**
     * Each counter stays 0 until its setter runs.
     */
    private int bugDot;
    private int proposalDot;
    private int qaDot;

    public int getBugDot() {
        return bugDot;
    }

    public int getProposalDot() {
        return proposalDot;
    }

    public int getQaDot() {
        return qaDot;
    }

    public void setBugDot(int bugDot) {
        this.bugDot = bugDot;
    }

    public void setProposalDot(int proposalDot) {
        this.proposalDot = proposalDot;
    }

    public void setQaDot(int qaDot) {
        this.qaDot = qaDot;
    }

    @Override
    public String toString() {
        // The dump prints qaDot first, then bugDot and proposalDot. With logEnabled false, the
        // inherited toString is returned instead.
        if (FeedbackCommonUtils.logEnabled) {
            return "UserCountInfo{" +
                    ", qaDot =" + qaDot +
                    ", bugDot=" + bugDot +
                    ", proposalDot=" + proposalDot +
                    '}';
        }
        return super.toString();
    }
}
