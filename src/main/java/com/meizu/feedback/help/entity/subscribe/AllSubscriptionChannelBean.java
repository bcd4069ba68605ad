/*
 * Describes a subscription channel with an id, name, type, position and selected, defaulted and
 * moveAble flags. Equality and hashing rest on id alone, so collections such as HashSet treat
 * beans with the same id as one.
 */
package com.meizu.feedback.help.entity.subscribe;

public class AllSubscriptionChannelBean {
    private long id;
    private String name;
    private boolean mIsSelected;
    private boolean defaulted;
    private String type;
    private boolean moveAble;
    private int position;

    public AllSubscriptionChannelBean() {
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Converts an integer flag: any nonzero value, for example 1 or -1, sets defaulted to true,
     * and only 0 sets it to false.
     */
    public void setDefaulted(int defaulted) {
        this.defaulted = defaulted != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AllSubscriptionChannelBean)) {
            return false;
        }

        AllSubscriptionChannelBean c = (AllSubscriptionChannelBean) obj;
        // Only id is compared, so name, type, position and the flags may all differ between equal
        // beans. A null argument fails the instanceof test and yields false.
        return this.id == c.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. For id 0x100000001, id ^
        // (id >>> 32) is 0x100000000, whose low 32 bits give 0. Equal ids always give equal
        // hashes, which keeps this consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public boolean isDefaulted() {
        return this.defaulted;
    }

    public boolean isMoveAble() {
        return this.moveAble;
    }

    public boolean isSelected() {
        return this.mIsSelected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoveAble(boolean moveAble) {
        this.moveAble = moveAble;

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AllSubscriptionChannelBean{" +
                "defaulted=" + defaulted +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", moveAble=" + moveAble +
                ", position=" + position +
                '}';
    }
}
