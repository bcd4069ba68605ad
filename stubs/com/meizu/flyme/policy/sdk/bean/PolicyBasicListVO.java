// Stand-in for the policy SDK's list row (the maker's privacy-policy SDK can't be had here).
package com.meizu.flyme.policy.sdk.bean;

public class PolicyBasicListVO {
    private final int typeId;
    private final String title;
    private final String subTitle;
    private final String desc;
    /** A drawable resource id (Integer) or a Bitmap. */
    private final Object icon;
    private final boolean header;
    private final int headerType;

    public PolicyBasicListVO(int typeId, String title, String subTitle, String desc, Object icon, boolean header, int headerType) {
        this.typeId = typeId;
        this.title = title;
        this.subTitle = subTitle;
        this.desc = desc;
        this.icon = icon;
        this.header = header;
        this.headerType = headerType;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public Object getIcon() {
        return icon;
    }

    public boolean isHeader() {
        return header;
    }

    public int getHeaderType() {
        return headerType;
    }
}
