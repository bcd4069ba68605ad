/*
 * Holds one platform response: a status code, a message, a request URI, a list of items, an expiry
 * value and an extra payload, behind plain getters and setters. fromJson fills only the item list.
 * It uses fastjson to reach the "data" array and then hands each element's JSON text to Gson to
 * build a HomeBanner.
 */
package com.meizu.feedback.framework.base.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.meizu.feedback.home.entity.HomeBanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:平台返回的整体数据格式
 */
public class BaseEntity<T extends DataSupportBase> implements Serializable {

    private int code;
    private String message;
    private String requestUri;
    /**
     * Item list; T is bounded by DataSupportBase, so every element carries the item type fields.
     */
    private List<T> data;
    private int expireTime;
    private Object extra;

    /**
     * Only data is set here; code, message, requestUri, expireTime and extra keep their defaults
     * of 0 or null. Any failure is printed and swallowed, such as text that is not a JSON object
     * or that lacks a "data" array (getJSONArray then gives null and size() throws). Because
     * setData runs after the loop, the entity then comes back with data still null.
     */
    public static BaseEntity<HomeBanner> fromJson(String json) {
        BaseEntity baseEntity = new BaseEntity();
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = (JSONObject) JSON.parse(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            List list = new ArrayList();
            for (int i = 0; i < dataArray.size(); i++) {
                // An element that is not a JSON object fails the cast and aborts the whole list,
                // not just that item.
                HomeBanner homeBanner = gson.fromJson(((JSONObject) dataArray.get(i)).toJSONString(), HomeBanner.class);
                list.add(homeBanner);
            }
            baseEntity.setData(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseEntity;

    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public Object getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestUri(String requestUri) {
        this.requestUri = requestUri;
    }

    @Override
    public String toString() {
        return "BaseEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", requestUri='" + requestUri + '\'' +
                ", data=" + data +
                ", expireTime=" + expireTime +
                ", extra=" + extra +
                '}';
    }
}
