/*
 * Holds one feedback problem category: its id, position, parent id, name, package name, large and
 * small icon URLs, log and screenshot flags, a localized flag, a related FAQ count, and creation
 * and update times as longs. It extends DataSupportBase. Apart from getters and setters, its only
 * logic is toString, which prints the fields only when FeedbackCommonUtils.trueValue is true.
 */
package com.meizu.feedback.feedback.entity.fck;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

/**
 * @Description: 问题分类实体类
 */

public class FbCategoriesInfo extends DataSupportBase {
    private int categoriesId;
    private int position;
    private int parentId;
    private String name;
    private String packageName;
    private String iconUrl;
    private String smallIconUrl;
    /**
     * The two int flags here are spelled needLog and needScreenshot, while DraftInfo spells the
     * second one needScreenShot. Copying between the two classes therefore needs the accessors
     * mapped by hand.
     */
    private int needLog;
    private int needScreenshot;
    private int localized;
    private int relatedFaqNum;
    /**
     * Both times are longs here, whereas DraftInfo keeps its times as strings, so moving values
     * between them needs an explicit conversion.
     */
    private long createTime;
    private long updateTime;

    public int getCategoriesId() {
        return categoriesId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getLocalized() {
        return localized;
    }

    public String getName() {
        return name;
    }

    public int getNeedLog() {
        return needLog;
    }

    public int getNeedScreenshot() {
        return needScreenshot;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getParentId() {
        return parentId;
    }

    public int getPosition() {
        return position;
    }

    public int getRelatedFaqNum() {
        return relatedFaqNum;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setCategoriesId(int categoriesId) {
        this.categoriesId = categoriesId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalized(int localized) {
        this.localized = localized;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLog(int needLog) {
        this.needLog = needLog;
    }

    public void setNeedScreenshot(int needScreenshot) {
        this.needScreenshot = needScreenshot;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelatedFaqNum(int relatedFaqNum) {
        this.relatedFaqNum = relatedFaqNum;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // When the flag is false, no field values are printed and the superclass's string is
        // returned instead, so log output depends on that flag.
        if (!FeedbackCommonUtils.trueValue)
            return super.toString();
        // Most labels match the field names, but relatedFaqNum is printed under the key
        // relateFaqNum and the two long times are wrapped in single quotes. Anything that reads
        // this output must use these exact forms.
        return "FbCategoriesInfo{" +
                "categoriesId=" + categoriesId +
                ", position=" + position +
                ", parentId=" + parentId +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", needLog=" + needLog +
                ", needScreenshot=" + needScreenshot +
                ", localized=" + localized +
                ", relateFaqNum=" + relatedFaqNum +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
