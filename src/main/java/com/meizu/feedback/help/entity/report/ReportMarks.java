package com.meizu.feedback.help.entity.report;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * A reason the user can give when reporting a question or an answer.
 */
public class ReportMarks extends DataSupportBase {
    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ReportMarks{" +
                "id=" + id +
                ", label='" + label + '\'' +
                '}';
    }
}
