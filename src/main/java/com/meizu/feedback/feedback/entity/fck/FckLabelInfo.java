/*
 * Carries a category id and name plus a subcategory id and name between Android components as a
 * Parcelable. writeToParcel writes the four fields as int, String, int, String, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. It extends
 * DataSupportBase and defines no toString of its own.
 */
package com.meizu.feedback.feedback.entity.fck;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FckLabelInfo extends DataSupportBase implements Parcelable {

    private int categoryId;
    private String categoryName;
    private int subCategoryId;
    /**
     * The field is spelled subCateogryName and its getter and setter use the same spelling, so
     * callers must match it exactly.
     */
    private String subCateogryName;

    /**
     * This is the only constructor. The read order must mirror writeToParcel exactly, or ids and
     * names shift into the wrong fields.
     */
    protected FckLabelInfo(Parcel in) {
        categoryId = in.readInt();
        categoryName = in.readString();
        subCategoryId = in.readInt();
        subCateogryName = in.readString();
    }

    public static final Creator<FckLabelInfo> CREATOR = new Creator<FckLabelInfo>() {
        @Override
        public FckLabelInfo createFromParcel(Parcel in) {
            return new FckLabelInfo(in);
        }

        @Override
        public FckLabelInfo[] newArray(int size) {
            return new FckLabelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero.
        return 0;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCateogryName() {
        return subCateogryName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setSubCateogryName(String subCateogryName) {
        this.subCateogryName = subCateogryName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(subCategoryId);
        dest.writeString(subCateogryName);
    }
}
