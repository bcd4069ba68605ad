/*
 * Holds one recommended item, an id, title, subtitle, image URL and a big-image flag, mapped to
 * external keys by Gson and reached through getm and setm accessors with no checks.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import com.google.gson.annotations.SerializedName;

/**
 * Each field carries its external key through SerializedName. A field may be renamed as long as its key
 * string stays the same, but changing a key string changes what is read and written.
 */
public class RecommendInfo extends DataSupportBase {
    @SerializedName("tutorialId")
    private int mTutorialId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("subTitle")
    private String mSubTitle;
    @SerializedName("titleImg")
    private String mTitleImgUrl;
    /**
     * A boolean key; when Gson reads JSON without it, the field stays false, just as missing
     * numeric and string keys leave 0 and null.
     */
    @SerializedName("isBigTitleImg")
    private boolean mIsBigTitleImg;

    public boolean getmIsBigTitleImg() {
        return mIsBigTitleImg;
    }

    public String getmSubTitle() {
        return mSubTitle;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTitleImgUrl() {
        return mTitleImgUrl;
    }

    public int getmTutorialId() {
        return mTutorialId;
    }

    public void setmIsBigTitleImg(boolean mIsBigTitleImg) {
        this.mIsBigTitleImg = mIsBigTitleImg;
    }

    public void setmSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmTitleImgUrl(String mTitleImgUrl) {
        this.mTitleImgUrl = mTitleImgUrl;
    }

    public void setmTutorialId(int mTutorialId) {
        this.mTutorialId = mTutorialId;
    }

    @Override
    public String toString() {
        // Labels here are the Java field names with their m prefix and the heading is TutorialInfo
        // rather than the SerializedName keys, so the printed text does not match the JSON shape;
        // it is built on every call, without a logging check.
        return "TutorialInfo{" +
                "mTutorialId=" + mTutorialId +
                ", mTitle='" + mTitle + '\'' +
                ", mSubTitle='" + mSubTitle + '\'' +
                ", mTitleImgUrl='" + mTitleImgUrl + '\'' +
                ", mIsBigTitleImg=" + mIsBigTitleImg +
                '}';
    }

}
