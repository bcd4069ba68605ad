/*
 * Holds a record id, creation and authorization times kept as Strings, an int authorizationStatus,
 * and two further string identifiers. Apart from toString, the class has only plain getters and
 * setters.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;

public class ShareDataBean implements Serializable {
    private String flymeId;
    /**
     * Both time fields are stored as text exactly as given, with no parsing or format check.
     */
    private String createTime;
    private String id;
    private String authorizationTime;
    private String oaid;
    /**
     * Defaults to 0 when unset. toString prints it inside quotes, for example
     * authorizationStatus='1', unlike the int fields of the other beans here.
     */
    private int authorizationStatus;

    public int getAuthorizationStatus() {
        return authorizationStatus;
    }

    public String getAuthorizationTime() {
        return authorizationTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFlymeId() {
        return flymeId;
    }

    public String getId() {
        return id;
    }

    public String getOaid() {
        return oaid;
    }

    public void setAuthorizationStatus(int authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public void setAuthorizationTime(String authorizationTime) {
        this.authorizationTime = authorizationTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlymeId(String flymeId) {
        this.flymeId = flymeId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public String toString() {
        return "ShareDataBean{" +
                "flymeId='" + flymeId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", authorizationTime='" + authorizationTime + '\'' +
                ", authorizationStatus='" + authorizationStatus + '\'' +
                ", oaid='" + oaid + '\'' +
                '}';
    }
}
