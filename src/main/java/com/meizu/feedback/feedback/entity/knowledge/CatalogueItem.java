/*
 * Wraps a Catalogue as a list entry of item type TYPE_CATALOGUE, tagged "CatalogueItem" so
 * KnowledgeBaseItemDeserializer can pick this class back out of JSON.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import java.util.Objects;

public class CatalogueItem extends KnowledgeBaseItem {
    private final String type = "CatalogueItem";//serialized type tag
    private Catalogue catalogue;

    public CatalogueItem(Catalogue catalogue) {
        super(TYPE_CATALOGUE);
        this.catalogue = catalogue;
    }

    public Catalogue getCatalogue() {
        return catalogue;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Two catalogue entries count as the same when both catalogues have equal ids; titles,
     * documents and other fields are ignored.
     */
    @Override
    public boolean isSame(KnowledgeBaseItem oldItem) {
        return oldItem instanceof CatalogueItem && Objects.equals(((CatalogueItem) oldItem).catalogue.getId(), this.catalogue.getId());
    }

    public void setCatalogue(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public String toString() {
        return "CatalogueItem{" +
                "catalogue=" + catalogue +
                '}';
    }
}
