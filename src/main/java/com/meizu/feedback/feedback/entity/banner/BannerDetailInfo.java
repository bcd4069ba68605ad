/*
 * Holds the detail of one banner: its id, a type, a content string and four integer counters or
 * flags about feedback and clicks. The values are only stored and read back, and toString prints
 * every field for logging.
 */
package com.meizu.feedback.feedback.entity.banner;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class BannerDetailInfo extends DataSupportBase {
    private int bannerId;
    private int type;
    private String content;
    /**
     * helpful, helpless, isClicked and showClick are plain ints; this class checks no range and
     * does not derive one from another.
     */
    private int helpful;
    private int helpless;
    private int isClicked;
    private int showClick;

    public int getBannerId() {
        return bannerId;
    }

    public String getContent() {
        return content;
    }

    public int getHelpful() {
        return helpful;
    }

    public int getHelpless() {
        return helpless;
    }

    public int getIsClicked() {
        return isClicked;
    }

    public int getShowClick() {
        return showClick;
    }

    public int getType() {
        return type;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHelpful(int helpful) {
        this.helpful = helpful;
    }

    public void setHelpless(int helpless) {
        this.helpless = helpless;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    public void setShowClick(int showClick) {
        this.showClick = showClick;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Unlike BannerPageInfo, this output is not gated on a log switch, so content is always
        // printed in full.
        return "BannerDetailInfo{" +
                "bannerId=" + bannerId +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", helpful=" + helpful +
                ", helpless=" + helpless +
                ", isClicked=" + isClicked +
                ", showClick=" + showClick +
                '}';
    }
}
