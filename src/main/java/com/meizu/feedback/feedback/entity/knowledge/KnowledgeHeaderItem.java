/*
 * Represents a titled header entry of item type TYPE_HEADER, tagged "KnowledgeHeaderItem", with an
 * optional embeddedType like the document, FAQ and section items.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class KnowledgeHeaderItem extends KnowledgeBaseItem {
    private final String type = "KnowledgeHeaderItem";//serialized type tag
    private String headerTitle;

    public KnowledgeHeaderItem(String headerTitle) {
        super(TYPE_HEADER);
        this.headerTitle = headerTitle;
    }

    public KnowledgeHeaderItem(String headerTitle, int embeddedType) {
        super(TYPE_HEADER);
        this.headerTitle = headerTitle;
        this.embeddedType = embeddedType;
    }


    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * A header has no id, unlike the id-based items, so sameness needs four matches: item type,
     * type tag, base type from getBaseType, and header title. Two headers both titled null still
     * match, since Objects.equals treats nulls as equal; a header with a different title returns
     * false even with the same item type.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        if (oldItem instanceof KnowledgeHeaderItem) {
            KnowledgeHeaderItem oldHeaderItem = (KnowledgeHeaderItem) oldItem;
            int oldItemType = oldHeaderItem.getItemType();
            String oldType = oldHeaderItem.getType();
            String oldBaseType = oldHeaderItem.getBaseType();
            String oldHeaderTitle = oldHeaderItem.getHeaderTitle();
            if (oldItemType == this.getItemType()
                    && Objects.equals(oldType, this.getType())
                    && Objects.equals(oldBaseType, this.getBaseType())
                    && Objects.equals(oldHeaderTitle, this.getHeaderTitle())) {
                return true;
            }
        }
        return false;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Override
    public String toString() {
        return "KnowledgeHeaderItem{" +
                "headerTitle='" + headerTitle + '\'' +
                '}';
    }
}
