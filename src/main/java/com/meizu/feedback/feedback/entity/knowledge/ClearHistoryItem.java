/*
 * A marker entry with item type TYPE_CLEAR_HISTORY that carries no data of its own.
 */
package com.meizu.feedback.feedback.entity.knowledge;

public class ClearHistoryItem extends KnowledgeBaseItem {
    private final String type = "ClearHistoryItem";//serialized type tag

    public ClearHistoryItem() {
        super(KnowledgeBaseItem.TYPE_CLEAR_HISTORY);
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Any two ClearHistoryItem instances count as the same, since there is nothing to compare.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof ClearHistoryItem;
    }
}
