/*
 * Data holder for a channel: id, name, display order, selected code, type and a fixed flag. equals
 * and hashCode both use only channelId, so two objects with the same id count as equal in sets and
 * maps even when their other fields differ. toString prints every field for logging.
 */
package com.meizu.feedback.help.entity;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public class ChannelInfo extends DataSupportBase {
    private int channelId;
    private String name;
    private int displayOrder;
    private int selected;
    private int type;
    private boolean isFixed;
    /**
     * Leaves every field at its Java default: 0 for the ints, null for the name and false for
     * isFixed.
     */
    public ChannelInfo(){

    }

    /**
     * The first argument is stored as channelId, the only value that equality depends on.
     */
    public ChannelInfo(int id,String name,int displayOrder,int selected,int type,boolean isFixed){
        this.channelId = id;
        this.name = name;
        this.displayOrder = displayOrder;
        this.selected = selected;
        this.type = type;
        this.isFixed = isFixed;
    }

    @Override
    public boolean equals(Object o){
        // Passing null or a non-ChannelInfo throws NullPointerException or ClassCastException
        // instead of returning false. hashCode is derived from channelId to stay consistent with
        // this method.
        return this.channelId == ((ChannelInfo) o).getChannelId();
    }

    @Override
    public int hashCode() {
        // Returning channelId means channels with the same id fall into the same hash bucket, so a
        // HashSet keeps only one of them.
        return channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * selected is an int code, not a boolean, and is stored as given.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    @Override
    public String toString() {
        // Labels channelId as "id" in the output.
        return "ChannelInfo{"
                + "id=" + channelId
                + ", name='" + name + '\''
                + ", displayOrder=" + displayOrder
                + ", selected=" + selected
                + ", type=" + type
                + ", isFixed=" + isFixed
                + '}';
    }
}
