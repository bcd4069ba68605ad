/*
 * Holds one result of a global search, split into five lists by kind of item: catalogues,
 * documents, FAQs, sections and tutorials. Each list is filled through its setter and read back
 * through its getter, and nothing here builds, merges or filters them.
 */
package com.meizu.feedback.feedback.entity;

import com.meizu.feedback.feedback.entity.knowledge.Catalogue;
import com.meizu.feedback.feedback.entity.knowledge.Document;
import com.meizu.feedback.feedback.entity.knowledge.FAQ;
import com.meizu.feedback.feedback.entity.knowledge.Section;
import com.meizu.feedback.feedback.entity.knowledge.Tutorial;
import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

public class GlobalSearchInfo extends DataSupportBase {
    /**
     * All five lists start as null and stay null until their setter runs, so readers should expect
     * null as well as an empty list.
     */
    private List<Catalogue> catalogue;
    private List<Document> document;
    private List<FAQ> faq;
    private List<Section> section;
    private List<Tutorial> tutorial;

    public List<Catalogue> getCatalogue() {
        return catalogue;
    }

    public List<Document> getDocument() {
        return document;
    }

    public List<FAQ> getFaq() {
        return faq;
    }

    public List<Section> getSection() {
        return section;
    }

    public List<Tutorial> getTutorial() {
        return tutorial;
    }

    /**
     * Keeps the passed list reference itself, so later changes to that list show through
     * getCatalogue; the other four setters behave the same way.
     */
    public void setCatalogue(List<Catalogue> catalogue) {
        this.catalogue = catalogue;
    }

    public void setDocument(List<Document> document) {
        this.document = document;
    }

    public void setFaq(List<FAQ> faq) {
        this.faq = faq;
    }

    public void setSection(List<Section> section) {
        this.section = section;
    }

    public void setTutorial(List<Tutorial> tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public String toString() {
        // The output is headed "Response{" and prints catalogue last even though it is the first
        // field; an unset list appears as the text null.
        return "Response{" +
                "document=" + document +
                ", faq=" + faq +
                ", section=" + section +
                ", tutorial=" + tutorial +
                ", catalogue=" + catalogue +
                '}';
    }
}
