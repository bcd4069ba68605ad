/*
 * Turns a JSON object back into the matching KnowledgeBaseItem subclass. It reads the object's
 * "type" string and hands the element to Gson's context for that concrete class. It takes effect
 * only once registered with a Gson builder for KnowledgeBaseItem.
 */
package com.meizu.feedback.feedback.entity.knowledge;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class KnowledgeBaseItemDeserializer implements JsonDeserializer<KnowledgeBaseItem> {
    @Override
    public KnowledgeBaseItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // getAsJsonObject throws for a JSON array or primitive, so only objects get past this
        // line.
        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        final JsonElement typeElement = jsonObject.get("type");
        if (typeElement == null) {
            throw new JsonParseException("No type element found in json object.");
        }
        // A numeric type value is read as its text form, so 5 becomes "5" and falls to the default
        // case.
        final String typeElementString = typeElement.getAsString();
        switch (typeElementString) {
            case "DocumentItem":
                return jsonDeserializationContext.deserialize(jsonElement, DocumentItem.class);
            case "FAQItem":
                return jsonDeserializationContext.deserialize(jsonElement, FAQItem.class);
            case "SectionItem":
                return jsonDeserializationContext.deserialize(jsonElement, SectionItem.class);
            case "TutorialItem":
                return jsonDeserializationContext.deserialize(jsonElement, TutorialItem.class);
            case "CatalogueItem":
                return jsonDeserializationContext.deserialize(jsonElement, CatalogueItem.class);
            case "KnowledgeHeaderItem":
                return jsonDeserializationContext.deserialize(jsonElement, KnowledgeHeaderItem.class);
            // Any tag not matched above ends in a JsonParseException naming that tag, for example
            // "Unknown type: Foo".
            default:
                throw new JsonParseException("Unknown type: " + typeElementString);
        }
    }
}
