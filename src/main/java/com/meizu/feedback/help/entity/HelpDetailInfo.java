/*
 * Holds the full record of one help question as a mutable bean: each field is private and read or
 * replaced only through its own getter and setter, with no checks, defaults or derived values, so
 * every field starts at 0, or null for strings and lists, until set. Flags and counts are plain
 * ints, and the two image lists are kept as whatever List the caller passed in. toString either
 * dumps every field except createTime or hands off to the DataSupportBase version, depending on a
 * logging switch read at call time.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.List;

public class HelpDetailInfo extends DataSupportBase {
    /**
     * Status-like values such as this one are ints rather than booleans, and the class applies no
     * range to them, so whatever number is set comes back unchanged from the getter.
     */
    private int isReplied;
    private int answers;
    private int canAnswer;
    private String headUrl;
    private String title;
    private String categoryName;
    private String content;
    private int state;
    private String firmware;
    private int views;
    private int sameone;
    private int authorId;
    private int showAdopt;
    private int showPraise;
    private int lastCreateTime;
    private String authorName;
    private String machine;
    private int askId;
    private int myAnswerId;
    private int categoryId;
    private String thirdPartyVersion;
    private String contact;
    private int showState;
    // 过期时间
    private int expire;
    // 是否我回复了此问题
    private int isMeReplied;
    // 我的回复是否被关闭
    private int isMyAnswerClosed;
    /**
     * The two image lists are independent: nothing keeps their sizes or order in step, so a caller
     * pairing imageUrls.get(i) with imageThumbUrls.get(i) must check both lengths itself.
     */
    private List<String> imageUrls;
    private List<String> imageThumbUrls;
    // 创建时间
    private int createTime;

    /**
     * Getters and setters here do no validation or conversion; a value read back is exactly the
     * last one written, or the field default if none was.
     */
    public int getAnswers() {
        return answers;
    }

    public int getAskId() {
        return askId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getCanAnswer() {
        return canAnswer;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public int getExpire() {
        return expire;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Returns the stored reference, not a copy, so adding to or clearing the returned list changes
     * this object; null comes back if setImageThumbUrls was never called.
     */
    public List<String> getImageThumbUrls() {
        return imageThumbUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getIsMeReplied() {
        return isMeReplied;
    }

    public int getIsMyAnswerClosed() {
        return isMyAnswerClosed;
    }

    public int getIsReplied() {
        return isReplied;
    }

    public int getLastCreateTime() {
        return lastCreateTime;
    }

    public String getMachine() {
        return machine;
    }

    public int getMyAnswerId() {
        return myAnswerId;
    }

    public int getSameone() {
        return sameone;
    }

    public int getShowAdopt() {
        return showAdopt;
    }

    public int getShowPraise() {
        return showPraise;
    }

    public int getShowState() {
        return showState;
    }

    public int getState() {
        return state;
    }

    public String getThirdPartyVersion() {
        return thirdPartyVersion;
    }

    public String getTitle() {
        return title;
    }

    public int getViews() {
        return views;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCanAnswer(int canAnswer) {
        this.canAnswer = canAnswer;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Stores the caller's list as is, null included; later changes the caller makes to that list
     * show up here and in toString.
     */
    public void setImageThumbUrls(List<String> imageThumbUrls) {
        this.imageThumbUrls = imageThumbUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIsMeReplied(int isMeReplied) {
        this.isMeReplied = isMeReplied;
    }

    public void setIsMyAnswerClosed(int isMyAnswerClosed) {
        this.isMyAnswerClosed = isMyAnswerClosed;
    }

    public void setIsReplied(int isReplied) {
        this.isReplied = isReplied;
    }

    public void setLastCreateTime(int lastCreateTime) {
        this.lastCreateTime = lastCreateTime;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMyAnswerId(int myAnswerId) {
        this.myAnswerId = myAnswerId;
    }

    public void setSameone(int sameone) {
        this.sameone = sameone;
    }

    public void setShowAdopt(int showAdopt) {
        this.showAdopt = showAdopt;
    }

    public void setShowPraise(int showPraise) {
        this.showPraise = showPraise;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThirdPartyVersion(String thirdPartyVersion) {
        this.thirdPartyVersion = thirdPartyVersion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViews(int views) {
        this.views = views;
    }

    @Override
    public String toString() {
        // logEnabled is read on every call, so the same object can print fully in one call and
        // through super.toString() in the next if the flag changes between them. With the flag on,
        // string fields print inside single quotes and a null one prints as 'null'; for example,
        // title unset and views 3 give title='null' and views=3. Lists print in their own toString
        // form, such as imageUrls=[a, b] or imageUrls=null. Labels follow field declaration order,
        // except that headUrl comes before canAnswer.
        if (FeedbackCommonUtils.logEnabled) {
            // Every label here, lastCreateTime, myAnswerId and isMyAnswerClosed included, has an equals
            // sign. Anything that parses this output can rely on that. createTime is not
            // printed at all.
            return "HelpDetailInfo{" +
                    "isReplied=" + isReplied +
                    ", answers=" + answers +
                    ", headUrl='" + headUrl + '\'' +
                    ", canAnswer=" + canAnswer +
                    ", title='" + title + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", content='" + content + '\'' +
                    ", state=" + state +
                    ", firmware='" + firmware + '\'' +
                    ", views=" + views +
                    ", sameone=" + sameone +
                    ", authorId=" + authorId +
                    ", showAdopt=" + showAdopt +
                    ", showPraise=" + showPraise +
                    ", lastCreateTime=" + lastCreateTime +
                    ", authorName='" + authorName + '\'' +
                    ", machine='" + machine + '\'' +
                    ", askId=" + askId +
                    ", myAnswerId=" + myAnswerId +
                    ", categoryId=" + categoryId +
                    ", thirdPartyVersion='" + thirdPartyVersion + '\'' +
                    ", contact='" + contact + '\'' +
                    ", showState=" + showState +
                    ", expire=" + expire +
                    ", isMeReplied=" + isMeReplied +
                    ", isMyAnswerClosed=" + isMyAnswerClosed +
                    ", imageUrls=" + imageUrls +
                    ", imageThumbUrls=" + imageThumbUrls +
                    '}';
        } else {
            // With logging off, none of this class's fields, including content, contact and
            // authorName, are added to the returned string here; what it does contain is decided
            // by DataSupportBase.
            return super.toString();
        }
    }
}
