/*
 * A holder for a share card. id and type have setters, so a caller can fill them in, while title,
 * content and url are read-only. toString prints all five fields.
 */
package com.meizu.feedback.share;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * The card the server hands out for sharing an FAQ (type "0"), a topic ("1") or a banner.
 */
public class ShareInfo extends DataSupportBase {
    private int id;
    /**
     * type is held as a String, so it must be compared as text with equals("0") or equals("1"). A
     * missing type is null, which matches neither.
     */
    private String type;
    private String title;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Strings print in single quotes, so an unset url shows as url='null'.
     */
    @Override
    public String toString() {
        return "ShareInfo{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
