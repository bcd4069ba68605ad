/*
 * Generic base for list items that wrap one data object of type T, together with a style code, an
 * enabled flag and several layout flags. Subclasses name the class that renders them through
 * getBlockClass. Items are Serializable, so T must also be serializable for an item to serialize
 * without a NotSerializableException.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.help.entity.subscribe.Blockable;

import java.io.Serializable;

public abstract class AbsBlockItem<T> implements Blockable, Serializable {
    /**
     * These type codes 1 to 7 are only declared here; nothing in this class reads them.
     */
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_SPECIAL_TOPIC = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_IMAGESET = 4;
    public static final int TYPE_ADVERTISEMENT = 5;
    public static final int TYPE_SUBTITLE = 6;
    public static final int TYPE_RSS = 7;
    public boolean mIsLastItemInAppBlock = false;
    public boolean mIsLastItemInGameBlock = false;
    public boolean mNeedExtraMarginTop = false;
    public boolean mShowDivider = true;
    protected T mData;
    protected boolean mIsEnable = true;
    /**
     * Starts at -1 until setStyle is called.
     */
    protected int mStyle = -1;
    private boolean mIsRefreshNoticeAbove;

    public AbsBlockItem(T data) {
        mData = data;
    }

    /**
     * Empty here, so subclasses can override it to release what they hold.
     */
    public void destroy() {
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    @Override
    public abstract Class getBlockClass();

    public boolean isEnabled() {
        return mIsEnable;
    }

    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    /**
     * Reads mIsRefreshNoticeAbove, which starts false until setIsRefreshNoticeAbove sets it.
     */
    public boolean isRefreshNoticeAblove() {
        return mIsRefreshNoticeAbove;
    }

    public void setIsRefreshNoticeAbove(boolean refreshNoticeAblove) {
        mIsRefreshNoticeAbove = refreshNoticeAblove;
    }
}
