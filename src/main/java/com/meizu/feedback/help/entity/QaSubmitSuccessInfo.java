/*
 * Holds two ints, askId and firstCommit, both 0 until set, behind plain accessors that do no
 * checks.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class QaSubmitSuccessInfo extends DataSupportBase {
    private int askId;
    private int firstCommit;

    public int getAskId() {
        return askId;
    }

    public int getFirstCommit() {
        return firstCommit;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public void setFirstCommit(int firstCommit) {
        this.firstCommit = firstCommit;
    }

    @Override
    public String toString() {
        // Prints askId under the label qaId and leaves firstCommit out, so log searches for askId
        // or firstCommit will not match this text.
        return "SubmitSuccessInfo{" +
                "qaId=" + askId +
                '}';
    }
}
