/*
 * The current user's entry in one activity, adding a count, cover image, record id, rank position
 * and status to the base id and name. It carries the same fields as CoCreateItemData, but it
 * inherits id and activity_name in place of acName.
 */
package com.meizu.feedback.feedback.activity.maker.data;

public class MakerMineAcData extends MakerAcBaseData {

    /**
     * 砖块数量
     */
    private int briquettesCount;

    /**
     * 活动封面图地址
     */
    private String image_url;

    /**
     * 记录id
     */
    private int makeId;

    /**
     * 排行榜位数
     */
    private int number;

    /**
     * 活动状态
     */
    private int status;

    public int getBriquettesCount() {
        return briquettesCount;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Stays 0 until set, since no constructor here assigns it.
     */
    public int getMakeId() {
        return makeId;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public void setBriquettesCount(int briquettesCount) {
        this.briquettesCount = briquettesCount;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
