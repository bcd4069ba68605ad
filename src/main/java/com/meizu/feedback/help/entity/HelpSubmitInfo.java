/*
 * Gathers what a user enters when posting a help question, together with app and version details,
 * as a mutable bean whose setters store values unchecked and whose getters return them unchanged.
 * All fields default to 0 or null until set, and toString lists all ten of them on every call.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class HelpSubmitInfo extends DataSupportBase {

    private int categoryId;
    private String content;
    private String contact;
    private String thirdPartyName;
    private String thirdPartyVersion;
    /**
     * ApkVersion and apk_version are separate fields with their own accessors; setting one leaves
     * the other as it was, so both must be filled if both are read.
     */
    private String ApkVersion;
    private String apk_version;
    private String version_code;
    private String location;
    private String title;

    public String getApkVersion() {
        return ApkVersion;
    }

    public String getApk_version() {
        return apk_version;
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

    public String getLocation() {
        return location;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdPartyVersion() {
        return thirdPartyVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setApkVersion(String apkVersion) {
        // The parameter differs from the field only in the case of its first letter, so the bare
        // name assigns the field without needing this.
        ApkVersion = apkVersion;
    }

    public void setApk_version(String apk_version) {
        this.apk_version = apk_version;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public void setThirdPartyVersion(String thirdPartyVersion) {
        this.thirdPartyVersion = thirdPartyVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    @Override
    public String toString() {
        // Unlike HelpDetailInfo and HelpSearchInfo, this string is built without checking
        // FeedbackCommonUtils.logEnabled, so content and contact appear in it whenever it is
        // called; a null string prints as 'null' inside its quotes.
        return "HelpSubmitInfo{" +
                "categoryId=" + categoryId +
                ", content='" + content + '\'' +
                ", contact='" + contact + '\'' +
                ", thirdPartyName='" + thirdPartyName + '\'' +
                ", thirdPartyVersion='" + thirdPartyVersion + '\'' +
                ", ApkVersion='" + ApkVersion + '\'' +
                ", apk_version='" + apk_version + '\'' +
                ", version_code='" + version_code + '\'' +
                ", location='" + location + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
