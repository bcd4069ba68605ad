package com.meizu.feedback.feedback.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * The style sheet the server hands out for its HTML pages.
 */
public class CssInfo extends DataSupportBase {
    private String css;

    public String getCss() {
        return css;
    }

    @Override
    public String toString() {
        return "CssInfo{" +
                "css='" + css + '\'' +
                '}';
    }
}
