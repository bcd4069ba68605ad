package app.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's unsent input, the user's chat nickname and the storage limits for attachments.
 */
public abstract class DraftStore {
    private static final String PREFS = "chat_draft";
    private static final String KEY_DRAFT = "draft";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_FILE_SIZE_LIMIT = "file_size_limit";
    /** The most that one message's attachments may add up to, until the server's config tells. */
    private static final long FILE_SIZE_LIMIT = 200L * 1024 * 1024;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDraft(Context context, String text) {
        prefs(context).edit().putString(KEY_DRAFT, text).apply();
    }

    /**
     * The saved draft, or "" when there is none.
     */
    public static String getDraft(Context context) {
        return prefs(context).getString(KEY_DRAFT, "");
    }

    /**
     * The nickname kept on this device, or "" when none is kept.
     */
    public static String getNickname(Context context) {
        return prefs(context).getString(KEY_NICKNAME, "");
    }

    public static long getFileSizeLimit(Context context) {
        return prefs(context).getLong(KEY_FILE_SIZE_LIMIT, FILE_SIZE_LIMIT);
    }

    /** The limit the server's upload config gives (ConfigBean's maxFilesSize). */
    public static void setFileSizeLimit(Context context, long limit) {
        prefs(context).edit().putLong(KEY_FILE_SIZE_LIMIT, limit).apply();
    }

    /**
     * Bytes free where the app keeps its files.
     */
    public static long getFreeSpace(Context context) {
        return context.getFilesDir().getUsableSpace();
    }
}
