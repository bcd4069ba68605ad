/*
 * Wraps a Tutorial as a list entry of item type TYPE_TUTORIAL, tagged "TutorialItem" for
 * KnowledgeBaseItemDeserializer.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class TutorialItem extends KnowledgeBaseItem {
    private final String type = "TutorialItem";//serialized type tag
    private Tutorial tutorial;

    /**
     * Unlike the document, FAQ and section items, there is no constructor taking embeddedType, so
     * this class never sets it.
     */
    public TutorialItem(Tutorial tutorial) {
        super(TYPE_TUTORIAL);
        this.tutorial = tutorial;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Matches another TutorialItem only when both tutorialId values are equal under
     * Objects.equals, so two null ids match.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof TutorialItem && Objects.equals(((TutorialItem) oldItem).tutorial.getTutorialId(), this.tutorial.getTutorialId());
    }

    public void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public String toString() {
        return "TutorialItem{" +
                "tutorial=" + tutorial +
                '}';
    }
}
