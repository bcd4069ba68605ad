/*
 * Holds the reply to an upload: a numeric code, a message, a list of data strings, an expiry time,
 * a request URI and an extra block. Unlike the other entities here, it does not extend
 * DataSupportBase.
 */
package com.meizu.feedback.feedback.entity;

import java.util.List;

public class UploadStoreResultInfo {

    private int code;
    /**
     * Extra is a private inner class, so only code inside UploadStoreResultInfo can create one to
     * pass to setExtra.
     */
    private Extra extra;
    private String requestUri;
    /**
     * A plain int; the code sets no unit or range for it.
     */
    private int expireTime;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }



    public Extra getExtra() {
        return extra;
    }

    public String getRequestUri() {
        return requestUri;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }



    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setRequestUri(String requestUri) {
        this.requestUri = requestUri;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * Being non-static, each Extra instance belongs to an enclosing UploadStoreResultInfo
     * instance.
     */
    private class Extra {

        private int cacheUpdateTime;
        private String customParam;

        public int getCacheUpdateTime() {
            return cacheUpdateTime;
        }

        public String getCustomParam() {
            return customParam;
        }

        public void setCacheUpdateTime(int cacheUpdateTime) {
            this.cacheUpdateTime = cacheUpdateTime;
        }

        public void setCustomParam(String customParam) {
            this.customParam = customParam;
        }
    }
}
