/*
 * Holds one icon bar entry as read-only fields: type, title, icon address and target url. toString
 * prints all four for logging.
 */
package com.meizu.feedback.feedback.entity.home;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * One entry of the help center's icon bar; type decides what a click opens.
 */
public class NavigationInfo extends DataSupportBase {
    /**
     * Decides what a click on this entry opens.
     */
    private int type;
    private String title;
    private String iconUrl;
    private String url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "NavigationInfo{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
