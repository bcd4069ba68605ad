/*
 * Wraps a list of QuestionBean with an isOver flag, an int type, an id and a packageName. toString
 * embeds the list's own toString, which in turn calls QuestionBean.toString for each element.
 */
package com.meizu.feedback.chatbot.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBean implements Serializable {
    /**
     * The getter is isOver() and the setter is setOver(boolean). The field defaults to false.
     */
    private boolean isOver;//是否结束
    private int type;//消息类型
    private int id;
    /**
     * Null until set. The ArrayList is stored and returned by reference, not copied.
     */
    private ArrayList<QuestionBean> data;
    private String packageName;

    public ArrayList<QuestionBean> getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    public boolean isOver() {
        return isOver;
    }

    public void setData(ArrayList<QuestionBean> data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "isOver=" + isOver +
                ", type=" + type +
                ", id=" + id +
                ", data=" + data +
                ", packageName=" + packageName +
                '}';
    }
}
