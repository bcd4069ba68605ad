/*
 * Opens the chat history Room database under the file name and migration it is given here. Every
 * DAO call runs on one background thread through io, because Room rejects queries on the main
 * thread by default. The tests cover paging in creation-time order, text search with a time
 * threshold, the filter for pending uploads, delete counts, and a version 1 file upgraded by the
 * migration.
 */
package app.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import app.feedback.model.MessageStatus;
import com.meizu.feedback.chatbot.db.AppDatabase;
import entity.Message2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat history database, used off the main thread as the chat screens use it. */
@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single thread runs the jobs one at a time, in the order they are submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppDatabase database;

    @After
    public void tearDown() {
        // The database may never have been opened if a test failed early, hence the null check.
        if (database != null) database.close();
        executor.shutdown();
    }

    private MessageDao open() {
        // The same file name is written by hand in the migration test, so Room opens that file and
        // upgrades it.
        database = Room.databaseBuilder(context, AppDatabase.class, "database_chat_history")
                .addMigrations(AppDatabase.MIGRATION_1_2).build();
        return database.chatDao();
    }

    /**
     * Blocks until the job finishes. A failure inside the job surfaces as an ExecutionException.
     */
    private <T> T io(Callable<T> job) throws Exception {
        return executor.submit(job).get();
    }

    /**
     * status is a public field, so it is assigned directly rather than through a setter.
     */
    private static Message2 message(String content, long createTimestamp, MessageStatus status, int type, long initId) {
        Message2 m = new Message2();
        m.setContent(content);
        m.setCreateTimestamp(createTimestamp);
        m.status = status;
        m.setType(type);
        m.setInitId(initId);
        return m;
    }

    private static List<String> contents(List<Message2> messages) {
        List<String> list = new ArrayList<>();
        for (Message2 m : messages) list.add(m.getContent());
        return list;
    }

    @Test
    public void insertsPagesAndSearchesMessages() throws Exception {
        MessageDao dao = open();
        // The returned id is the new row's auto-increment key, so it is positive.
        long first = io(() -> dao.insertMessage(message("world cup", 3000, MessageStatus.Sent, 1, 0)));
        io(() -> dao.insertMessage(message("hello world", 1000, MessageStatus.Read, 1, 0)));
        io(() -> dao.insertMessage(message("battery drains fast", 2000, MessageStatus.Sent, 1, 0)));
        assertTrue(first > 0);

        // The arguments act as page size then offset, with rows ascending by create time: (2, 0)
        // gives times 1000 and 2000, and (2, 2) gives 3000.
        assertEquals(Arrays.asList("hello world", "battery drains fast"), contents(io(() -> dao.getMessagesPage(2, 0))));
        List<Message2> last = io(() -> dao.getMessagesPage(2, 2));
        assertEquals(Arrays.asList("world cup"), contents(last));
        // The key that insertMessage returned is read back as uidInDb.
        assertEquals(first, last.get(0).uidInDb);
        assertEquals(MessageStatus.Sent, last.get(0).status);

        // Both contents containing "world" match, newest first: 3000 before 1000.
        assertEquals(Arrays.asList("world cup", "hello world"), contents(io(() -> dao.searchMessages("world", 0))));
        // Only messages created strictly after the given time are found.
        assertEquals(Arrays.asList("world cup"), contents(io(() -> dao.searchMessages("world", 1000))));
    }

    @Test
    public void pendingMessagesArePausedUploadsWithAnInitId() throws Exception {
        MessageDao dao = open();
        // Pending means PAUSED with a nonzero init id and type 1005 or 103. The "no init id",
        // "failed" and type 1 "text" rows each miss one condition.
        io(() -> dao.insertMessage(message("paused file", 1, MessageStatus.PAUSED, 1005, 7)));
        io(() -> dao.insertMessage(message("paused image", 2, MessageStatus.PAUSED, 103, 8)));
        io(() -> dao.insertMessage(message("no init id", 3, MessageStatus.PAUSED, 1005, 0)));
        io(() -> dao.insertMessage(message("failed", 4, MessageStatus.Send_Failure, 1005, 9)));
        io(() -> dao.insertMessage(message("text", 5, MessageStatus.PAUSED, 1, 10)));

        List<Message2> pending = io(dao::getPendingMessages);
        assertEquals(Arrays.asList("paused file", "paused image"), contents(pending));
        assertEquals(MessageStatus.PAUSED, pending.get(0).status);
    }

    @Test
    public void deletesTheGivenMessagesThenAll() throws Exception {
        MessageDao dao = open();
        Message2 keep = message("keep", 1, MessageStatus.Sent, 1, 0);
        Message2 drop = message("drop", 2, MessageStatus.Sent, 1, 0);
        // The stored keys are copied onto the objects, because deleteMessages matches rows by key.
        keep.uidInDb = io(() -> dao.insertMessage(keep));
        drop.uidInDb = io(() -> dao.insertMessage(drop));
        Message2 unknown = message("never stored", 3, MessageStatus.Sent, 1, 0);
        // No row has key 999, so deleting it counts nothing and the call reports 1, for "drop"
        // alone.
        unknown.uidInDb = 999;

        assertEquals(1, (int) io(() -> dao.deleteMessages(Arrays.asList(drop, unknown))));
        assertEquals(Arrays.asList("keep"), contents(io(() -> dao.getMessagesPage(10, 0))));
        // Only "keep" remains, so deleteAll reports one row.
        assertEquals(1, (int) io(dao::deleteAll));
        assertEquals(0, io(() -> dao.getMessagesPage(10, 0)).size());
    }

    @Test
    public void versionOneHistoryIsKeptThroughTheMigration() throws Exception {
        // Builds the version 1 schema by hand at the path Room will open. It has no init id
        // column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database_chat_history"), null);
        old.execSQL("CREATE TABLE messages (uidInDB INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id TEXT, type INTEGER NOT NULL, status INTEGER, content TEXT, score TEXT, original_uri TEXT, thumbnail_uri TEXT, file_name TEXT, formatted_file_size TEXT, file_size INTEGER NOT NULL, uploaded_size INTEGER NOT NULL, question_id TEXT, create_timestamp INTEGER NOT NULL, update_timestamp INTEGER NOT NULL, chat_id INTEGER NOT NULL, is_over INTEGER NOT NULL, click_id INTEGER NOT NULL, response_data TEXT)");
        // is_over is stored as 1 here and must read back as true.
        old.execSQL("INSERT INTO messages (type, status, content, file_size, uploaded_size, create_timestamp, update_timestamp, chat_id, is_over, click_id) VALUES (1, 1, 'old question', 0, 0, 5, 5, 0, 1, 0)");
        // Marking the file as version 1 makes Room run MIGRATION_1_2 when it opens the database.
        old.setVersion(1);
        old.close();

        List<Message2> messages = io(() -> open().getMessagesPage(10, 0));
        assertEquals(Arrays.asList("old question"), contents(messages));
        // The row predates the init id column, and after the migration it reads 0.
        assertEquals(0, messages.get(0).getInitId());
        assertTrue(messages.get(0).isOver());
    }
}
