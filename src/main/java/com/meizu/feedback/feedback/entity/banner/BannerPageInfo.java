/*
 * Holds the page content for one banner: an id, a title, an HTML description, a display order, and
 * creation and update times as ints. The accessors only store and return values, and toString
 * shows the fields only when FeedbackCommonUtils.logEnabled is on.
 */
package com.meizu.feedback.feedback.entity.banner;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class BannerPageInfo extends DataSupportBase {
    private int bannerId;
    private String title;
    /**
     * Holds markup as a string; nothing here parses or escapes it.
     */
    private String descripitonHtml;
    private int displayorder;
    /**
     * Both times are int fields, and the code gives no unit for them.
     */
    private int createTime;
    private int updateTime;

    public int getBannerId() {
        return bannerId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDescripitonHtml() {
        return descripitonHtml;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDescripitonHtml(String descripitonHtml) {
        this.descripitonHtml = descripitonHtml;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // With logging off, the result comes from DataSupportBase's toString instead of the field
        // list below.
        if(FeedbackCommonUtils.logEnabled){
            return "BannerPageInfo{" +
                    "bannerId=" + bannerId +
                    ", title='" + title + '\'' +
                    ", descripitonHtml='" + descripitonHtml + '\'' +
                    ", displayorder=" + displayorder +
                    ", createTime=" + createTime +
                    ", updateTime=" + updateTime +
                    '}';
        }
        return super.toString();
    }
}
