/*
 * Response envelope for a home-page list request, holding a status code, message, request URI,
 * expire time, an untyped extra and a DataEntity payload. DataEntity groups four lists of
 * HomePageItem, one per home-page section, so a caller reads getData() and then the list it needs.
 * Nothing is checked or defaulted, so data and each list stay null unless set.
 */
package com.meizu.feedback.feedback.entity.home;

import java.util.List;

public class HomePageListInfo {

    private int code;
    private String message;
    private String requestUri;
    private int expireTime;
    private DataEntity data;
    /**
     * Typed as Object, so any value can be stored; callers must cast it themselves, and toString
     * leaves it out.
     */
    private Object extra;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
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

    public void setData(DataEntity data) {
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

    /**
     * Output starts with the label HomeListInfo and includes data through DataEntity.toString, so
     * one call prints every nested item.
     */
    @Override
    public String toString() {
        return "HomeListInfo{" +
               "code=" + code +
               ", message='" + message + '\'' +
               ", requestUri='" + requestUri + '\'' +
               ", expireTime='" + expireTime + '\'' +
               ", data=" + data +
               '}';
    }

    /**
     * Static nested class, so it can be created without an outer instance; each list holds the
     * HomePageItem objects for one section and is returned by reference.
     */
    public static class DataEntity {
        private List<HomePageItem> fantasticFuncList;
        private List<HomePageItem> hotFckList;
        private List<HomePageItem> newZoneList;
        private List<HomePageItem> specialList;

        public List<HomePageItem> getFantasticFuncList() {
            return fantasticFuncList;
        }

        public List<HomePageItem> getHotFckList() {
            return hotFckList;
        }

        public List<HomePageItem> getNewZoneList() {
            return newZoneList;
        }

        public List<HomePageItem> getSpecialList() {
            return specialList;
        }

        public void setFantasticFuncList(List<HomePageItem> fantasticFuncList) {
            this.fantasticFuncList = fantasticFuncList;
        }

        public void setHotFckList(List<HomePageItem> hotFckList) {
            this.hotFckList = hotFckList;
        }

        public void setNewZoneList(List<HomePageItem> newZoneList) {
            this.newZoneList = newZoneList;
        }

        public void setSpecialList(List<HomePageItem> specialList) {
            this.specialList = specialList;
        }

        /**
         * Prints the lists in a different order from their declaration, each through its own
         * toString, so a null list shows as null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                   "hotFckList=" + hotFckList +
                   ", fantasticFuncList=" + fantasticFuncList +
                   ", specialList=" + specialList +
                   ", newZoneList=" + newZoneList +
                   '}';
        }
    }
}
