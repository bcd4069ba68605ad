/*
 * Wraps a Section as a list entry of item type TYPE_SECTION, tagged "SectionItem" for
 * KnowledgeBaseItemDeserializer.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class SectionItem extends KnowledgeBaseItem {
    private final String type = "SectionItem";//serialized type tag
    private Section section;

    public SectionItem(Section section) {
        super(TYPE_SECTION);
        this.section = section;
    }

    /**
     * Also records the inherited embeddedType, which the one-argument form never assigns.
     */
    public SectionItem(Section section, int embeddedType) {
        super(TYPE_SECTION);
        this.section = section;
        this.embeddedType = embeddedType;
    }

    public Section getSection() {
        return section;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Matches another SectionItem only when the wrapped sections have equal ids; title and content
     * are not compared.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof SectionItem && Objects.equals(((SectionItem) oldItem).section.getId(), this.section.getId());
    }

    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "SectionItem{" +
                "section=" + section +
                '}';
    }
}
