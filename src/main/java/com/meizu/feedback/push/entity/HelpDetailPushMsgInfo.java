/*
 * Carries a question detail id and a category name for a push message, with a toString that
 * reveals them only when logging is on.
 */
package com.meizu.feedback.push.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class HelpDetailPushMsgInfo extends DataSupportBase {
    private int askId;//问题详情ID
    private String categoryName;//问题分类名

    /**
     * 获取问题详情ID
     */
    public int getAskId() {
        return askId;
    }

    /**
     * 获取问题分类名
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * 设置问题详情ID
     */
    public void setAskId(int askId) {
        this.askId = askId;
    }

    /**
     * 设置问题分类名
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String toString() {
        // When FeedbackCommonUtils.logEnabled is false, the base class's toString is returned, so the id and
        // category name appear only while logging is enabled.
        if (FeedbackCommonUtils.logEnabled) {
            return "HelpDetailPushMsgInfo{" +
                    "askId=" + askId +
                    ", categoryName='" + categoryName + '\'' +
                    '}';
        } else {
            return super.toString();
        }
    }
}
