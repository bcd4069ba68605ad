/*
 * Pairs a quickId and its text with an isChecked flag, and offers getters, setters and a one-line
 * toString.
 */
package com.meizu.feedback.feedback.entity.fck;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FckStraightInfo extends DataSupportBase {

    private int quickId;
    private String content;
    /**
     * Starts false. Its accessors follow the JavaBean boolean pattern, isChecked and setChecked,
     * so there is no getIsChecked.
     */
    private boolean isChecked;

    public String getContent() {
        return content;
    }

    public int getQuickId() {
        return quickId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuickId(int quickId) {
        this.quickId = quickId;
    }

    @Override
    public String toString() {
        return "FckStraightInfo{" +
                "quickId=" + quickId +
                ", content='" + content + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
