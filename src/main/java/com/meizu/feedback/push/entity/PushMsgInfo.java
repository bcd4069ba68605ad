/*
 * Generic push message envelope holding an integer idType, display text (ticker, title, content),
 * user and device identifiers (uid, imei) and an untyped value payload. Every field is set and
 * read through plain accessors. Nothing here interprets idType or converts value, so callers
 * decide what each idType means and what value holds.
 */
package com.meizu.feedback.push.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackCommonUtils;

public class PushMsgInfo extends DataSupportBase {
    private int idType;
    private String ticker;
    private String content;
    private String uid;
    private String imei;
    private String title;
    /**
     * Declared as Object, so any payload type can be stored; readers must cast it to whatever type
     * they expect.
     */
    private Object value;

    public String getContent() {
        return content;
    }

    public int getIdType() {
        return idType;
    }

    public String getImei() {
        return imei;
    }

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public Object getValue() {
        return value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The full field dump, including uid and imei, is built only when FeedbackCommonUtils.logEnabled is
        // true; otherwise the base class's representation is returned.
        if (FeedbackCommonUtils.logEnabled) {
            return "PushMsgInfo{" +
            "idType=" + idType +
            ", ticker='" + ticker + '\'' +
            ", content='" + content + '\'' +
            ", uid='" + uid + '\'' +
            ", imei='" + imei + '\'' +
            ", title='" + title + '\'' +
            ", value=" + value +
            '}';
        } else {
            return super.toString();
        }
    }
}
