/*
 * Common base for the knowledge list entries. Each subclass passes one of the TYPE_ constants to
 * the constructor and returns a string tag from getType that the deserializer switches on. It also
 * defines isSame to tell whether an old entry stands for the same content.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

public abstract class KnowledgeBaseItem extends DataSupportBase {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_DOCUMENT = 1;
    public static final int TYPE_FAQ = 2;
    public static final int TYPE_SECTION = 3;
    public static final int TYPE_TUTORIAL = 4;
    public static final int TYPE_CATALOGUE = 5;
    public static final int TYPE_CLEAR_HISTORY = 6;

    /**
     * Starts false; within this code only setSavedHistory changes it.
     */
    private boolean isSavedHistory = false;

    public KnowledgeBaseItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "KnowledgeBaseItem{" +
                "itemType=" + itemType +
                ", isSavedHistory=" + isSavedHistory +
                ", embeddedType=" + embeddedType +
                '}';
    }

    public abstract String getType();

    public abstract boolean isSame(KnowledgeBaseItem oldItem);

    public boolean isSavedHistory() {
        return isSavedHistory;
    }

    public void setSavedHistory(boolean savedHistory) {
        isSavedHistory = savedHistory;
    }
}
