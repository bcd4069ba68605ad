/*
 * Wraps a FAQ as a list entry of item type TYPE_FAQ, tagged "FAQItem" for
 * KnowledgeBaseItemDeserializer.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class FAQItem extends KnowledgeBaseItem {
    private final String type = "FAQItem";//serialized type tag
    private FAQ faq;

    public FAQItem(FAQ faq) {
        super(TYPE_FAQ);
        this.faq = faq;
    }

    /**
     * Also sets the inherited embeddedType, which the one-argument constructor leaves untouched.
     */
    public FAQItem(FAQ faq, int embeddedType) {
        super(TYPE_FAQ);
        this.faq = faq;
        this.embeddedType = embeddedType;
    }

    public FAQ getFaq() {
        return faq;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Matches another FAQItem only when the wrapped FAQ ids are equal; no other fields are
     * compared.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof FAQItem && Objects.equals(((FAQItem) oldItem).faq.getId(), this.faq.getId());
    }

    public void setFaq(FAQ faq) {
        this.faq = faq;
    }

    @Override
    public String toString() {
        return "FAQItem{" +
                "faq=" + faq +
                '}';
    }
}
