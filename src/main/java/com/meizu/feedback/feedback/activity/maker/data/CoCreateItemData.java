/*
 * Holds one co-create list entry as plain fields, each with a getter and a setter and no checks.
 * Strings that are never set stay null and ints stay 0.
 */
package com.meizu.feedback.feedback.activity.maker.data;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class CoCreateItemData extends DataSupportBase {

    private String acName;
    private int briquettesCount;
    private String imageUrl;
    /**
     * CoCreateNewActivity reads this when an item is tapped to pick the record to open. An unset
     * value of 0 is the same id it uses for a null item.
     */
    private int makeId;
    private int number;
    private int status;

    public String getAcName() {
        return acName;
    }

    public int getBriquettesCount() {
        return briquettesCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMakeId() {
        return makeId;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public void setBriquettesCount(int briquettesCount) {
        this.briquettesCount = briquettesCount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
