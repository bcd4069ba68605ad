/*
 * Holds one menu entry as a text label with an int id and an int type, all given at construction
 * and changeable through setters.
 */
package com.meizu.feedback.feedback.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class HelpLessMenuInfo extends DataSupportBase {
    private String mMenuText;
    private int mId;
    private int mType;

    /**
     * This is the only constructor and it needs all three values, so there is no way to build an
     * empty entry.
     */
    public HelpLessMenuInfo(String mMenuText, int mId, int mType) {
        this.mMenuText = mMenuText;
        this.mId = mId;
        this.mType = mType;
    }

    public int getId() {
        return mId;
    }

    public String getMenuText() {
        return mMenuText;
    }

    public int getType() {
        return mType;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setMenuText(String menuText) {
        mMenuText = menuText;
    }

    public void setType(int type) {
        mType = type;
    }


}
