/*
 * Value holder for one user center list row: two ints named res and title plus a hasDot flag, all
 * set by the constructor and changeable later through the setters.
 */
package com.meizu.feedback.framework.base.entity;

public class UserCenterListEntity {
    private int res;
    private int title;
    private boolean hasDot;

    public UserCenterListEntity(int res, int title, boolean hasDot) {
        this.res = res;
        this.title = title;
        this.hasDot = hasDot;
    }

    public int getRes() {
        return res;
    }

    public int getTitle() {
        return title;
    }

    public boolean isHasDot() {
        return hasDot;
    }

    public void setHasDot(boolean hasDot) {
        this.hasDot = hasDot;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
