/*
 * Wraps a Document as a list entry of item type TYPE_DOCUMENT, tagged "DocumentItem" for
 * KnowledgeBaseItemDeserializer.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class DocumentItem extends KnowledgeBaseItem {
    private final String type = "DocumentItem";//serialized type tag
    private Document document;

    public DocumentItem(Document document) {
        super(TYPE_DOCUMENT);
        this.document = document;
    }

    /**
     * Same as the one-argument constructor but also sets the inherited embeddedType, which the
     * one-argument form never assigns.
     */
    public DocumentItem(Document document, int embeddedType) {
        super(TYPE_DOCUMENT);
        this.document = document;
        this.embeddedType = embeddedType;
    }

    public Document getDocument() {
        return document;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Matches only another DocumentItem whose document has an equal id; changes to content or
     * title do not affect the result.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof DocumentItem && Objects.equals(((DocumentItem) oldItem).document.getId(), this.document.getId());
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @Override
    public String toString() {
        return "DocumentItem{" +
                "document=" + document +
                '}';
    }
}
