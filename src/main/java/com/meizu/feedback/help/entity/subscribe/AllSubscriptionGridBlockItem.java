/*
 * Adapts an AllSubscriptionChannelAdapterBean into a block item whose block class is
 * SubscribeBase. Title, drag and default state are read and written on the channel bean captured
 * at construction. Editing and selected state go through getData() to the wrapped adapter bean.
 * The null-guarded accessors return an empty title or false, or do nothing, when their target is
 * missing.
 */
package com.meizu.feedback.help.entity.subscribe;

import com.meizu.feedback.help.entity.AbsBlockItem;
import com.meizu.feedback.help.widget.subscribe.SubscribeBase;

public class AllSubscriptionGridBlockItem extends AbsBlockItem<AllSubscriptionChannelAdapterBean> {
    private AllSubscriptionChannelBean valueBean;

    public AllSubscriptionGridBlockItem(AllSubscriptionChannelAdapterBean data) {
        super(data);
        // The channel bean is captured once. If the adapter bean's value is replaced later, this
        // item keeps the old bean until setValueBean is called. A null data argument throws here.
        this.valueBean = data.getValue();
    }

    @Override
    public Class getBlockClass() {
        return SubscribeBase.class;
    }

    public String getTitle() {
        if (valueBean != null) {
            return valueBean.getName();
        }
        return "";
    }

    public AllSubscriptionChannelBean getValueBean() {
        return valueBean;
    }

    /**
     * isAbleToDrag and isMoveable read the same moveAble flag, and setAbleToDrag and setMoveable
     * both write it, so the two pairs always agree.
     */
    public boolean isAbleToDrag() {
        if (valueBean != null) {
            return valueBean.isMoveAble();
        }
        return false;
    }

    public boolean isDefault() {
        if (valueBean != null) {
            return valueBean.isDefaulted();
        }
        return false;
    }

    public boolean isEditing() {
        if (getData() != null) {
            return getData().isEditing();
        }
        return false;
    }

    public boolean isMoveable() {
        if (valueBean != null) {
            return valueBean.isMoveAble();
        }
        return false;
    }

    public boolean isSelected() {
        if (getData() != null) {
            return getData().isSelected();
        }
        return false;
    }

    public void setAbleToDrag(boolean ableToDrag) {
        if (valueBean != null) {
            valueBean.setMoveAble(ableToDrag);
        }
    }

    public void setDefault(boolean isdefault) {
        if (valueBean != null) {
            valueBean.setDefaulted(isdefault);
        }
    }

    public void setEditing(boolean editing) {
        if (getData() != null) {
            getData().setEditing(editing);
        }
    }

    public void setMoveable(boolean moveable) {
        if (valueBean != null) {
            valueBean.setMoveAble(moveable);
        }
    }

    public void setSelected(boolean selected) {
        if (getData() != null) {
            getData().setSelected(selected);
        }
    }

    public void setTitle(String title) {
        if (valueBean != null) {
            valueBean.setName(title);
        }
    }

    public void setValueBean(AllSubscriptionChannelBean valueBean) {
        this.valueBean = valueBean;
    }
}
