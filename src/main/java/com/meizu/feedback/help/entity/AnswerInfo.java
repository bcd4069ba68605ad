/*
 * Data holder for one answer: ids, author details, counters, times, image URL lists and a praise
 * flag, each reached through a plain getter and setter. None of the methods validate, convert or
 * derive a value; they store and return exactly what they are given. toString prints most fields
 * for logging.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class AnswerInfo extends DataSupportBase {
    /**
     * Most time fields (adoptTime, createTime) are int, but modifyTime is long. Check the type
     * before comparing or converting them.
     */
    private int adoptTime;
    private int adoptType;
    private int answerId;
    private int askId;
    private int authorId;
    private String authorName;
    /**
     * Counters such as comments, supports and opposeds default to 0 and are never changed except
     * through their setters.
     */
    private int comments;
    private String content;
    private int createTime;
    private int dialogNumber;
    /**
     * These strings sit beside numeric fields such as supports and createTime. Nothing here
     * derives one from the other, so whoever fills the object must keep them in step.
     */
    private String formatSuppots;
    private String formatTime;
    private int hasAppend;
    private String headUrl;
    private String honor;
    private long modifyTime;
    private int opposeds;
    private int questionUid;
    private int supports;
    private int official;
    private int parentId;
    /**
     * Both URL lists are kept by reference. Setters store the caller's list and getters hand back
     * that same object, so changes on either side are shared, and a list never set stays null.
     */
    private List<String> imageUrls;
    private String honorColor;
    private List<String> imageThumbUrls;
    /**
     * Defaults to false until setEnablePraise is called.
     */
    private boolean enablePraise;

    public int getAdoptTime() {
        return adoptTime;
    }

    public void setAdoptTime(int adoptTime) {
        this.adoptTime = adoptTime;
    }

    public int getAdoptType() {
        return adoptType;
    }

    public void setAdoptType(int adoptType) {
        this.adoptType = adoptType;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getAskId() {
        return askId;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getDialogNumber() {
        return dialogNumber;
    }

    public void setDialogNumber(int dialogNumber) {
        this.dialogNumber = dialogNumber;
    }

    public String getFormatSuppots() {
        return formatSuppots;
    }

    public void setFormatSuppots(String formatSuppots) {
        this.formatSuppots = formatSuppots;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getHasAppend() {
        return hasAppend;
    }

    public void setHasAppend(int hasAppend) {
        this.hasAppend = hasAppend;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getOpposeds() {
        return opposeds;
    }

    public void setOpposeds(int opposeds) {
        this.opposeds = opposeds;
    }

    public int getQuestionUid() {
        return questionUid;
    }

    public void setQuestionUid(int questionUid) {
        this.questionUid = questionUid;
    }

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    @Override
    public String toString() {
        // Covers most fields but leaves out formatSuppots, formatTime and enablePraise. Content
        // and list values are printed in full.
        return "AnswerInfo{"
                + "adoptTime=" + adoptTime
                + ", adoptType=" + adoptType
                + ", answerId=" + answerId
                + ", askId=" + askId
                + ", authorId=" + authorId
                + ", authorName='" + authorName + '\''
                + ", comments=" + comments
                + ", content='" + content + '\''
                + ", createTime=" + createTime
                + ", dialogNumber=" + dialogNumber
                + ", hasAppend=" + hasAppend
                + ", headUrl='" + headUrl + '\''
                + ", honor='" + honor + '\''
                + ", modifyTime=" + modifyTime
                + ", opposeds=" + opposeds
                + ", questionUid=" + questionUid
                + ", supports=" + supports
                + ", official=" + official
                + ", parentId=" + parentId
                + ", imageUrls=" + imageUrls
                + ", honorColor='" + honorColor + '\''
                + ", imageThumbUrls=" + imageThumbUrls
                + '}';
    }

    /**
     * official and parentId are plain ints and take whatever value the setter receives.
     */
    public int getOfficial() {
        return official;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getHonorColor() {
        return honorColor;
    }

    public void setHonorColor(String honorColor) {
        this.honorColor = honorColor;
    }

    public List<String> getImageThumbUrls() {
        return imageThumbUrls;
    }

    public void setImageThumbUrls(List<String> imageThumbUrls) {
        this.imageThumbUrls = imageThumbUrls;
    }

    public boolean isEnablePraise() {
        return enablePraise;
    }

    public void setEnablePraise(boolean enablePraise) {
        this.enablePraise = enablePraise;
    }
}
