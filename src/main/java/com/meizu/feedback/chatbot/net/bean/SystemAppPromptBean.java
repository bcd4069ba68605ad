/*
 * Holds one prompt entry: title, content, crt and queryType text, a log_type marker, a qid, and a
 * category given as cid and cid_name together with parent_cid and parent_name. The names cid,
 * cid_name, parent_cid and parent_name match the values of constants in FckQuestionKey. Apart from
 * toString, the class has only plain getters and setters.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;

public class SystemAppPromptBean implements Serializable {

    /**
     * Stored unchanged. Unlike AnswerBean, this class has no predicate that reads the value.
     */
    private String log_type;//日志类型
    private String parent_name;
    private String crt;
    /**
     * Int ids such as parent_cid, qid and cid default to 0, so an unset id reads the same as an id
     * of 0.
     */
    private int parent_cid;
    private String cid_name;
    private String title;
    private int qid;
    private String content;
    private String queryType;
    private int cid;

    public int getCid() {
        return cid;
    }

    public String getCid_name() {
        return cid_name;
    }

    public String getContent() {
        return content;
    }

    public String getCrt() {
        return crt;
    }

    public String getLog_type() {
        return log_type;
    }

    public int getParent_cid() {
        return parent_cid;
    }

    public String getParent_name() {
        return parent_name;
    }

    public int getQid() {
        return qid;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getTitle() {
        return title;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCid_name(String cid_name) {
        this.cid_name = cid_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCrt(String crt) {
        this.crt = crt;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public void setParent_cid(int parent_cid) {
        this.parent_cid = parent_cid;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // log_type is printed without quotes while the other strings are quoted, so a null
        // log_type shows as log_type=null.
        return "SystemAppPromptBean{" +
                "log_type=" + log_type +
                ", parent_name='" + parent_name + '\'' +
                ", crt='" + crt + '\'' +
                ", parent_cid=" + parent_cid +
                ", cid_name='" + cid_name + '\'' +
                ", title='" + title + '\'' +
                ", qid=" + qid +
                ", content='" + content + '\'' +
                ", queryType='" + queryType + '\'' +
                ", cid=" + cid +
                '}';
    }
}
