package com.meizu.feedback.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItemDeserializer;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results the user opened, newest first, kept as JSON in the app's preferences. Each
 * item carries its type tag, which KnowledgeBaseItemDeserializer reads back.
 */
public abstract class SearchHistoryManageUtils {
    private static final String PREFS = "search_history";
    private static final String KEY = "items";
    private static final int MAX_COUNT = 10;
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(KnowledgeBaseItem.class, new KnowledgeBaseItemDeserializer())
            .create();

    /**
     * A new list that the caller may change; empty when nothing is saved.
     */
    public static List<KnowledgeBaseItem> getSearchHistory(Context context) {
        String json = prefs(context).getString(KEY, null);
        List<KnowledgeBaseItem> items = null;
        if (json != null) {
            try {
                items = GSON.fromJson(json, new TypeToken<List<KnowledgeBaseItem>>() {}.getType());
            } catch (JsonParseException e) {
                FeedbackLogUtils.logErrorWithTag("SearchHistoryManageUtils", "bad history: " + e);
            }
        }
        return items == null ? new ArrayList<KnowledgeBaseItem>() : new ArrayList<>(items);
    }

    /**
     * Puts the item first, drops an earlier entry for the same thing, and keeps the newest ten.
     */
    public static void saveSearchResult(Context context, KnowledgeBaseItem item) {
        List<KnowledgeBaseItem> items = getSearchHistory(context);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (item.isSame(items.get(i))) {
                items.remove(i);
            }
        }
        items.add(0, item);
        while (items.size() > MAX_COUNT) {
            items.remove(items.size() - 1);
        }
        // Each item is written with its own class, so it keeps its subclass fields and tag.
        JsonArray array = new JsonArray();
        for (KnowledgeBaseItem saved : items) {
            array.add(GSON.toJsonTree(saved, saved.getClass()));
        }
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    public static void clearSearchHistory(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
