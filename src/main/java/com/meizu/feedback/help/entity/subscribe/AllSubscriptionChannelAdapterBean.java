/*
 * Wraps an AllSubscriptionChannelBean with editing and selected flags for list display. The copy
 * constructor duplicates the flags but shares the wrapped channel bean.
 */
package com.meizu.feedback.help.entity.subscribe;

public class AllSubscriptionChannelAdapterBean {
    private boolean isEditing;
    private boolean isSelected;
    private AllSubscriptionChannelBean value;

    /**
     * Copies only the value reference, not the channel bean itself, so renaming through either
     * copy shows in both. A null argument throws NullPointerException.
     */
    public AllSubscriptionChannelAdapterBean(AllSubscriptionChannelAdapterBean bean) {
        this.value = bean.getValue();
        this.isEditing = bean.isEditing();
        this.isSelected = bean.isSelected();
    }

    public AllSubscriptionChannelAdapterBean() {

    }

    public AllSubscriptionChannelBean getValue() {
        return value;
    }

    public boolean isEditing() {
        return this.isEditing;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setEditing(boolean editing) {
        this.isEditing = editing;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setValue(AllSubscriptionChannelBean value) {
        this.value = value;
    }
}
