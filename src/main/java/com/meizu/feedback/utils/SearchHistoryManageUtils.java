package com.meizu.feedback.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItemDeserializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The search screen's local history: the results the user opened, newest first, each once, kept
 * as JSON in preferences and read back through KnowledgeBaseItemDeserializer.
 */
public abstract class SearchHistoryManageUtils {
    private static final String KEY = "key_search_history";
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(KnowledgeBaseItem.class, new KnowledgeBaseItemDeserializer())
            .create();

    public static List getSearchHistory(Context context) {
        List<KnowledgeBaseItem> items = new ArrayList<>();
        String stored = FeedbackPrefs.getStringWithDefault(context, KEY, "");
        if (!stored.isEmpty()) {
            for (JsonElement element : JsonParser.parseString(stored).getAsJsonArray()) {
                items.add(GSON.fromJson(element, KnowledgeBaseItem.class));
            }
        }
        return items;
    }

    public static void saveSearchResult(Context context, KnowledgeBaseItem item) {
        List<KnowledgeBaseItem> items = getSearchHistory(context);
        Iterator<KnowledgeBaseItem> itr = items.iterator();
        while (itr.hasNext()) {
            if (item.isSame(itr.next())) {
                itr.remove();
            }
        }
        items.add(0, item);
        JsonArray array = new JsonArray();
        for (KnowledgeBaseItem saved : items) {
            array.add(GSON.toJsonTree(saved));
        }
        FeedbackPrefs.putString(context, KEY, array.toString());
    }

    public static void clearSearchHistory(Context context) {
        FeedbackPrefs.putString(context, KEY, "");
    }
}
