package com.meizu.feedback.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the values that a response carries in its "extra" object (which Gson hands over as a map).
 * A missing extra or key gives 0, null or the given default.
 */
public abstract class ResponseExtraUtils {
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object extra) {
        return GSON.toJson(extra);
    }

    public static int getIntParam(Object extra, String key) {
        JsonElement value = getParam(extra, key);
        try {
            return value == null ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getStringParam(Object extra, String key) {
        JsonElement value = getParam(extra, key);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static <T> T getObjectParam(Class<T> type, Object extra, String key) {
        JsonElement value = getParam(extra, key);
        try {
            return value == null ? null : GSON.fromJson(value, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The level at which the signed-in user is barred from posting; 0 when not barred.
     */
    public static int getUserForbidLevel(Object extra) {
        return getIntParam(extra, "userForbidLevel");
    }

    /**
     * The custom parameter that an upload hands back unchanged.
     */
    public static String getCustomParam(Object extra) {
        return getStringParam(extra, "customParam");
    }

    private static JsonElement getParam(Object extra, String key) {
        if (extra == null) {
            return null;
        }
        JsonElement tree = extra instanceof JsonElement ? (JsonElement) extra : GSON.toJsonTree(extra);
        if (!tree.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) tree).get(key);
        return value == null || value.isJsonNull() ? null : value;
    }
}
