/*
 * Holds one search label's id, name, title, type and status, with a getter for each field. Each
 * field except status also has a setter.
 */
package com.meizu.feedback.feedback.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * A search label: a hot word or a history entry that opens an FAQ (type 1) or a question (type 2).
 */
public class SearchLabelInfo extends DataSupportBase {
    /**
     * The id of the label itself, kept apart from the title shown for it.
     */
    private int labelId;
    private String labelName;
    private String title;
    private int type;
    /**
     * Has no setter here; it is only read through getStatus.
     */
    private int status;

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "SearchLabelInfo{" +
                "labelId=" + labelId +
                ", labelName='" + labelName + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", status=" + status +
                '}';
    }
}
