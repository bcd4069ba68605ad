/*
 * Holds one saved feedback draft: a category id, title, body text, contact, two int capture flags,
 * app and third-party version strings, two timestamps kept as strings, an image list and a log
 * file path. Extending LitePal's DataSupport lets an instance be saved as a table row, and
 * Serializable lets it be passed whole, image list included, between components. Every field is
 * private and reached only through plain getters and setters with no checks, so callers own any
 * validation.
 */
package com.meizu.feedback.feedback.entity.fck;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * @Description: 草稿表
 */

public class DraftInfo extends DataSupport implements Serializable {

    private int categoryId;
    private String title;
    private String content;
    /**
     * Starts at -1 instead of Java's default 0, so a draft whose type was never set can be told
     * apart from one set to 0; getType returns -1 until setType is called.
     */
    private int type=-1;
    private String contact;
    /**
     * Stored as an int flag, not a boolean; nothing here limits the range, so whatever setNeedLog
     * receives is kept.
     */
    private int needLog;
    private int needScreenShot;
    private String apkVersion;
    private String thirdPartVersion;
    /**
     * Both timestamps are strings, so their format is whatever the caller writes; nothing here
     * parses or compares them.
     */
    private String createTime;
    private String draftUpdateTime;
    /**
     * Each ImageInfo carries a DraftInfo back-reference, and together with this list the two sides
     * form LitePal's one-to-many association. The setter stores the caller's list reference and
     * the getter returns that same reference, so edits through getImageInfos change this draft.
     */
    private List<ImageInfo> imageInfos;
    private String logPath;

    public String getApkVersion() {
        return apkVersion;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getDraftUpdateTime() {
        return draftUpdateTime;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public String getLogPath() {
        return logPath;
    }

    public int getNeedLog() {
        return needLog;
    }

    public int getNeedScreenShot() {
        return needScreenShot;
    }

    public String getThirdPartVersion() {
        return thirdPartVersion;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDraftUpdateTime(String draftUpdateTime) {
        this.draftUpdateTime = draftUpdateTime;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setNeedLog(int needLog) {
        this.needLog = needLog;
    }

    public void setNeedScreenShot(int needScreenShot) {
        this.needScreenShot = needScreenShot;
    }

    public void setThirdPartVersion(String thirdPartVersion) {
        this.thirdPartVersion = thirdPartVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Built by concatenation, so null fields print as the word null and imageInfos is printed
        // through each ImageInfo's own toString.
        return "DraftInfo{" +
                "categoryId=" + categoryId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", contact='" + contact + '\'' +
                ", needLog=" + needLog +
                ", needScreenShot=" + needScreenShot +
                ", apkVersion='" + apkVersion + '\'' +
                ", thirdPartVersion='" + thirdPartVersion + '\'' +
                ", createTime='" + createTime + '\'' +
                ", draftUpdateTime='" + draftUpdateTime + '\'' +
                ", imageInfos=" + imageInfos +
                ", logPath='" + logPath + '\'' +
                '}';
    }
}
