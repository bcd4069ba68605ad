/*
 * Holds a category record that can pass between Android components as a Parcelable. Its fields are
 * ids for itself and its parent, position, name, icon URL, package name, creation time,
 * relatedFaqNum and relatedQuickNum counts, several int flags, two identity ids and two log paths.
 * writeToParcel flattens the seventeen fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists form one contract.
 * It also extends DataSupportBase; the rest is getters, setters and a toString dump.
 */
package com.meizu.feedback.feedback.entity.fck;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class FckCategoryInfo extends DataSupportBase implements Parcelable {
    private int relatedFaqNum;
    private int relatedQuickNum;
    private int categoryId;
    private int position;
    private int parentId;
    private String name;
    private String iconUrl;
    private int localized;
    private String packageName;
    private long createTime;
    private int isLog;
    private int isRawImage;
    private int type;
    private int identityPid;
    private int identityId;
    private String logSrcPath;
    private String logAimPath;

    /**
     * Reads fields strictly in writeToParcel's order and with the same types. Swapping two ints,
     * or reading an int where a long was written, would not throw but would silently shift every
     * later field. It is the only constructor and it is protected, so instances are normally built
     * from a Parcel through CREATOR.
     */
    protected FckCategoryInfo(Parcel in) {
        relatedFaqNum = in.readInt();
        relatedQuickNum = in.readInt();
        categoryId = in.readInt();
        position = in.readInt();
        parentId = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        localized = in.readInt();
        packageName = in.readString();
        // createTime is the only long field; readLong here must stay paired with writeLong below.
        createTime = in.readLong();
        isLog = in.readInt();
        isRawImage = in.readInt();
        type = in.readInt();
        identityPid = in.readInt();
        identityId = in.readInt();
        logSrcPath = in.readString();
        logAimPath = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by the name CREATOR to
     * rebuild objects, so it must keep that name and stay static.
     */
    public static final Creator<FckCategoryInfo> CREATOR = new Creator<FckCategoryInfo>() {
        @Override
        public FckCategoryInfo createFromParcel(Parcel in) {
            return new FckCategoryInfo(in);
        }

        @Override
        public FckCategoryInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls; the framework fills it when it
            // unparcels typed arrays.
            return new FckCategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which fits because every field is a
        // primitive or a String.
        return 0;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIdentityId() {
        return identityId;
    }

    public int getIdentityPid() {
        return identityPid;
    }

    public int getIsLog() {
        return isLog;
    }

    public int getIsRawImage() {
        return isRawImage;
    }

    public int getLocalized() {
        return localized;
    }

    public String getLogAimPath() {
        return logAimPath;
    }

    public String getLogSrcPath() {
        return logSrcPath;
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

    public int getPosition() {
        return position;
    }

    public int getRelatedFaqNum() {
        return relatedFaqNum;
    }

    public int getRelatedQuickNum() {
        return relatedQuickNum;
    }

    public int getType() {
        return type;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }

    public void setIdentityPid(int identityPid) {
        this.identityPid = identityPid;
    }

    public void setIsLog(int isLog) {
        this.isLog = isLog;
    }

    public void setIsRawImage(int isRawImage) {
        this.isRawImage = isRawImage;
    }

    public void setLocalized(int localized) {
        this.localized = localized;
    }

    public void setLogAimPath(String logAimPath) {
        this.logAimPath = logAimPath;
    }

    public void setLogSrcPath(String logSrcPath) {
        this.logSrcPath = logSrcPath;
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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelatedFaqNum(int relatedFaqNum) {
        this.relatedFaqNum = relatedFaqNum;
    }

    public void setRelatedQuickNum(int relatedQuickNum) {
        this.relatedQuickNum = relatedQuickNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "FckCategoryInfo{" +
                "relatedFaqNum=" + relatedFaqNum +
                ", relatedQuickNum=" + relatedQuickNum +
                ", categoryId=" + categoryId +
                ", position=" + position +
                ", parentId=" + parentId +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", localized=" + localized +
                ", packageName='" + packageName + '\'' +
                ", createTime=" + createTime +
                ", isLog=" + isLog +
                ", isRawImage=" + isRawImage +
                ", type=" + type +
                ", identityPid=" + identityPid +
                ", identityId=" + identityId +
                ", logSrcPath=" + logSrcPath +
                ", logAimPath=" + logAimPath +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the constructor above field for field. A new field has to be
        // added to both at the same position, and a parcel written with one layout cannot be read
        // with another.
        dest.writeInt(relatedFaqNum);
        dest.writeInt(relatedQuickNum);
        dest.writeInt(categoryId);
        dest.writeInt(position);
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(localized);
        dest.writeString(packageName);
        dest.writeLong(createTime);
        dest.writeInt(isLog);
        dest.writeInt(isRawImage);
        dest.writeInt(type);
        dest.writeInt(identityPid);
        dest.writeInt(identityId);
        // Strings may be null: writeString and readString carry a null through, so a path that was
        // null comes back as null.
        dest.writeString(logSrcPath);
        dest.writeString(logAimPath);
    }
}
