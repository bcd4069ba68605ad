/*
 * Plain holder that pairs an Android ApplicationInfo with its display label, icon, a first-letter
 * string and an int flag. Every field is set and read through getters and setters, with no
 * validation or derived values.
 */
package com.meizu.feedback.feedback.entity.fck;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public class ThirdApplicationInfo {

    /**
     * Display label kept as a CharSequence, so styled text is held as given; toString appends it
     * through its own toString.
     */
    private CharSequence lable;

    private Drawable icon;

    private ApplicationInfo applicationInfo;

    private int isFromFlyme;

    /**
     * Starts as an empty string, so getFirstLetter returns non-null until a caller passes null to
     * setFirstLetter.
     */
    private String firstLetter = "";

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIsFromFlyme() {
        return isFromFlyme;
    }

    public CharSequence getLable() {
        return lable;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIsFromFlyme(int isFromFlyme) {
        this.isFromFlyme = isFromFlyme;
    }

    public void setLable(CharSequence lable) {
        this.lable = lable;
    }

    @Override
    public String toString() {
        return "ThirdApplicationInfo{" +
               "lable=" + lable +
               ", icon=" + icon +
               ", applicationInfo=" + applicationInfo +
               ", isFromFlyme=" + isFromFlyme +
               ", firstLetter='" + firstLetter + '\'' +
               '}';
    }
}
