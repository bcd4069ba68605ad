package database;

import android.content.Context;

import androidx.room.Room;

import com.meizu.feedback.chatbot.db.AppDatabase;

/**
 * Opens the chat history database once, with AppDatabase's migrations, and hands the same instance
 * to every caller.
 */
public final class ChatDatabaseProvider {
    private static volatile AppDatabase database;

    private ChatDatabaseProvider() {
    }

    public static AppDatabase getDatabase(Context context) {
        if (database == null) {
            synchronized (ChatDatabaseProvider.class) {
                if (database == null) {
                    database = Room.databaseBuilder(context.getApplicationContext(),
                                    AppDatabase.class, "database_chat_history")
                            .addMigrations(AppDatabase.MIGRATION_1_2)
                            .build();
                }
            }
        }
        return database;
    }
}
