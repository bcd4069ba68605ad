/*
 * Drives MessageViewModel's background jobs and waits for their LiveData results by polling while
 * idling Robolectric's main looper, where the posted values land. The first test sends a text,
 * reloads it from history with matching ids, deletes it, and then checks that the database is
 * empty and ChatManager has no pending work. The second shows that a clear started through
 * ChatManager reaches this model's history.
 */
package chat.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.feedback.model.ChatMessage;
import app.feedback.model.MessageStatus;
import app.feedback.model.RichMessage;
import chat.ChatManager;
import database.ChatDatabaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chat screen's send, history and delete jobs, through its view model and the chat database. */
@RunWith(RobolectricTestRunner.class)
public class MessageViewModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the background job has posted a new value. */
    private static Object awaitNew(MutableLiveData data, Object old) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart (about 4 s), comparing by identity. On timeout it
        // returns the unchanged value, so the assertion fails instead of the test hanging.
        for (int i = 0; i < 200 && data.getValue() == old; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return data.getValue();
    }

    @Test
    public void sentTextIsStoredReloadedAndDeleted() throws Exception {
        MessageViewModel model = new MessageViewModel();
        MutableLiveData history = model.getHistoryLiveData();

        model.sendTextAsync(context, "battery drains fast");
        ChatMessage sent = (ChatMessage) awaitNew(model.getMessageLiveData(), null);
        assertTrue(sent.getId() > 0);
        // A sent text first reports the status Slince_Sending, and ChatManager then holds pending
        // work for it.
        assertEquals(MessageStatus.Slince_Sending, sent.getStatus());
        assertTrue(ChatManager.getInstance().hasPendingWork());

        model.loadHistoryAsync(context);
        List loaded = (List) awaitNew(history, null);
        assertEquals(1, loaded.size());
        RichMessage stored = (RichMessage) loaded.get(0);
        assertEquals("battery drains fast", stored.getContent());
        assertEquals(sent.getId(), stored.getId());
        // The uid of the sent message comes back as the stored message's search id.
        assertEquals(sent.getUid(), stored.getSearchId());

        model.deleteMessagesAsync(context, new ArrayList(loaded), Collections.singletonList(0));
        // Waits for a history list other than the one already loaded, by identity.
        List left = (List) awaitNew(history, loaded);
        assertTrue(left.isEmpty());
        assertFalse(ChatManager.getInstance().hasPendingWork());
        // The database is queried directly on a fresh background thread, because Room rejects
        // main-thread queries.
        assertTrue(Executors.newSingleThreadExecutor().submit(
                () -> ChatDatabaseProvider.getDatabase(context).chatDao().getMessagesPage(10, 0)).get().isEmpty());
    }

    @Test
    public void anotherUserClearsTheHistory() throws Exception {
        MessageViewModel model = new MessageViewModel();
        MutableLiveData history = model.getHistoryLiveData();
        model.sendTextAsync(context, "screen flickers");
        awaitNew(model.getMessageLiveData(), null);
        model.loadHistoryAsync(context);
        List loaded = (List) awaitNew(history, null);
        assertEquals(1, loaded.size());

        // The model itself is not called here, yet its history must still empty.
        ChatManager.getInstance().asyncClearMessages(context);
        List left = (List) awaitNew(history, loaded);
        assertTrue(left.isEmpty());
        assertFalse(ChatManager.getInstance().hasPendingWork());
    }
}
