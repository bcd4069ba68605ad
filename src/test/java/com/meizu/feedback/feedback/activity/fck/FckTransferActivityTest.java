/*
 * The chat is opened as the home screen opens it, against a local server with alice signed in.
 * Each test starts a category popup by an intent action and checks that the app picked in it shows
 * up in the chat as a message. The next helper resolves action intents through the manifest and
 * builds each following screen. After each test the chat's stored messages are deleted, so every
 * test starts from an empty chat.
 */
package com.meizu.feedback.feedback.activity.fck;

import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.installNotesApp;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.next;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.serveAliceSignedIn;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.shows;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.tap;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meizu.feedback.chatbot.activity.ChatMainActivity;

import java.util.concurrent.Executors;

import backend.StandInServer;
import database.ChatDatabaseProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat's category row: its options open the category popups through the actions it names, and
 * the app picked there goes back to the chat as a message.
 */
@RunWith(RobolectricTestRunner.class)
public class FckTransferActivityTest {
    private StandInServer server;
    /**
     * Opened before each test and read by both tests, to see the picked app arrive.
     */
    private ChatMainActivity chat;

    @Before
    public void openTheChatAsTheHomeDoes() throws Exception {
        server = serveAliceSignedIn();
        // The "is_from_home" extra opens the chat as the home screen starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMainActivity.class).putExtra("is_from_home", true);
        chat = FeedbackWalk.open(ChatMainActivity.class, intent);
    }

    @After
    public void stopServerAndClearTheChat() throws Exception {
        FeedbackWalk.stop(server);
        // The delete runs on a worker thread, and get() blocks until it is done, so the next test
        // starts with an empty chat.
        Executors.newSingleThreadExecutor().submit(() -> ChatDatabaseProvider.getDatabase(RuntimeEnvironment.getApplication()).chatDao().deleteAll()).get();
    }

    @Test
    public void anOptionOpensItsCategorysAppsAndThePickGoesToTheChat() {
        // The row's first option, as CategoryHolder sends it.


        chat.startActivity(new Intent("com.meizu.feedback.activity.fck.FckTransferActivity").putExtra("action_type", "0"));
        // The intent named only an action; next resolves it to the relay activity through the
        // manifest.
        FckTransferActivity relay = next(chat);
        FckSystemAppListLitePopupActivity systemApps = next(relay);
        // Once the relay has started the popup it is finishing, so it only passes the request on.
        assertTrue(relay.isFinishing());
        tap(systemApps, "Battery");
        assertTrue(systemApps.isFinishing());
        assertTrue(waitFor(() -> shows(chat, "Battery")));
    }

    @Test
    public void otherQuestionOpensTheCategoriesAndAnAppPickedGoesToTheChat() throws Exception {
        // Adds the launchable app Notes, so the third-party app list has an entry to pick.
        installNotesApp();
        chat.startActivity(new Intent("com.meizu.feedback.activity.fck.FckCategoryLitePopupActivity"));
        FckCategoryLitePopupActivity categories = next(chat);
        assertTrue(waitFor(() -> shows(categories, "Apps")));
        tap(categories, "Apps");
        // Tapping the Apps category opens the third-party app list.
        FckThirdAppListLitePopupActivity apps = next(categories);
        assertTrue(waitFor(() -> shows(apps, "Notes")));
        tap(apps, "Notes");
        assertTrue(apps.isFinishing());
        assertTrue(waitFor(() -> shows(chat, "Notes")));
    }
}
