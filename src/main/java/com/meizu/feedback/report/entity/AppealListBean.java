/*
 * Carries one appeal list entry as ten string fields set and read through plain accessors, with
 * toString rendering all of them for log output; no setter checks or converts its input, so nulls
 * and empty strings pass through unchanged.
 */
package com.meizu.feedback.report.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

/**
 * Every field, including the ones holding times and the status, is kept as raw text; callers must
 * parse the values themselves, since nothing here interprets them.
 */
public class AppealListBean extends DataSupportBase {
    private String id;

    private String content;

    private String answer ;
    private String flyme;
    private String uid;
    private String nikeName;
    private String operaName;
    private String crt;
    private String upt;
    private String status;

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getCrt() {
        return crt;
    }

    public String getFlyme() {
        return flyme;
    }

    public String getId() {
        return id;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getOperaName() {
        return operaName;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUpt() {
        return upt;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrt(String crt) {
        this.crt = crt;
    }

    public void setFlyme(String flyme) {
        this.flyme = flyme;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setOperaName(String operaName) {
        this.operaName = operaName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpt(String upt) {
        this.upt = upt;
    }



    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an entry with only id 7
        // set prints as AppealListBean{id='7', content='null', ...}, with each unset field shown
        // as 'null' in quotes rather than omitted.
        return "AppealListBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", answer='" + answer + '\'' +
                ", flyme='" + flyme + '\'' +
                ", uid='" + uid + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", operaName='" + operaName + '\'' +
                ", crt='" + crt + '\'' +
                ", upt='" + upt + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
