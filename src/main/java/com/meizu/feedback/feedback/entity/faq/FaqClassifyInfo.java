/*
 * Holds one FAQ category, with its parent id and name, its own id and name, an icon URL and a
 * package name, and can travel between Android components as a Parcelable. writeToParcel flattens
 * the six fields, and the protected Parcel constructor, reached through CREATOR, rebuilds them in
 * the same order.
 */
package com.meizu.feedback.feedback.entity.faq;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FaqClassifyInfo extends DataSupportBase implements Parcelable {

    /**
     * The Android framework uses this to unparcel single objects and to allocate arrays of them.
     */
    public static final Creator<FaqClassifyInfo> CREATOR = new Creator<FaqClassifyInfo>() {
        @Override
        public FaqClassifyInfo createFromParcel(Parcel in) {
            return new FaqClassifyInfo(in);
        }

        @Override
        public FaqClassifyInfo[] newArray(int size) {
            return new FaqClassifyInfo[size];
        }
    };
    private int parentId;
    private String parentName;
    private int categoryId;
    private String name;
    private String iconUrl;
    private String packageName;

    /**
     * Reads must follow exactly the order in which writeToParcel writes: int, string, int, string,
     * string, string. Any field that is added or moved has to change in both places, or values
     * land in the wrong fields.
     */
    protected FaqClassifyInfo(Parcel in) {
        parentId = in.readInt();
        parentName = in.readString();
        categoryId = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        packageName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentId);
        dest.writeString(parentName);
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(packageName);
    }
}
