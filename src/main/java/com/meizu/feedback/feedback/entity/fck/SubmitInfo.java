/*
 * Holds a category id, content text, contact, a third-party name and version, and an app version
 * string. It extends DataSupportBase and has no logic beyond getters, setters and a toString dump.
 */
package com.meizu.feedback.feedback.entity.fck;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class SubmitInfo extends DataSupportBase {

    private int categoryId;
    private String content;
    private String contact;
    /**
     * DraftInfo spells its similar field thirdPartVersion, while this one is thirdPartyVersion, so
     * copying between the two classes needs the accessors mapped by hand.
     */
    private String thirdPartyName;
    private String thirdPartyVersion;
    /**
     * The field name is capitalized, but its accessors are getApkVersion and setApkVersion. The
     * setter can assign without this because its parameter differs in case, and toString prints
     * the value under the key ApkVersion.
     */
    private String ApkVersion;

    public String getApkVersion() {
        return ApkVersion;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdPartyVersion() {
        return thirdPartyVersion;
    }

    public void setApkVersion(String apkVersion) {
        ApkVersion = apkVersion;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public void setThirdPartyVersion(String thirdPartyVersion) {
        this.thirdPartyVersion = thirdPartyVersion;
    }

    @Override
    public String toString() {
        return "SubmitInfo{" +
                "categoryId=" + categoryId +
                ", content='" + content + '\'' +
                ", contact='" + contact + '\'' +
                ", thirdPartyName='" + thirdPartyName + '\'' +
                ", thirdPartyVersion='" + thirdPartyVersion + '\'' +
                ", ApkVersion='" + ApkVersion + '\'' +
                '}';
    }
}
