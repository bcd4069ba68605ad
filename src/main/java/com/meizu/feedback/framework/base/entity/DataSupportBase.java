/*
 * Base for list item entities: an int item type, a string base type and an embedded type that
 * starts at 3 for each new instance. Subclasses inherit the protected fields and the three getter
 * and setter pairs.
 */
package com.meizu.feedback.framework.base.entity;

import java.io.Serializable;

/**
 * 描述: item实体类基类
 */

public class DataSupportBase implements Serializable {
    protected int itemType;
    protected String baseType;
    public int embeddedType = 3;

    public String getBaseType() {
        return baseType;
    }

    public int getEmbeddedType() {
        return embeddedType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public void setEmbeddedType(int embeddedType) {
        this.embeddedType = embeddedType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
