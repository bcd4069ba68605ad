package com.meizu.feedback.chatbot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.chatbot.widget.panel.ConversationInputPanel;
import com.meizu.feedback.utils.FeedbackConfig;

import app.feedback.model.ChatMessage;
import chat.holder.ChatAdapter;
import app.feedback.model.MessageListMapper;
import backend.StandInServer;
import database.ChatDatabaseProvider;
import feedback.auth.MzAccountAuthHelper;
import network.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen as the home screen opens it, signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
    private static StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    @Before
    public void permitNetworkWithAnEmptyHistory() throws Exception {
        NetworkUtil.internetEnabled = true;
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        MzAccountAuthHelper.setCachedToken(null);
        // The chat database outlives a test; each starts with no messages.
        Executors.newSingleThreadExecutor().submit(() -> ChatDatabaseProvider.getDatabase(app).chatDao().deleteAll()).get();
    }

    private void signIn() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice", "basic"));
    }

    /** Opens the chat as the home screen does and waits until its history has been read. */
    private ChatMainActivity open() throws InterruptedException {
        Intent intent = new Intent(app, ChatMainActivity.class).putExtra("is_from_home", true);
        ChatMainActivity chat = Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
        waitUntil(() -> ((ChatAdapter) list(chat).getAdapter()).getMessages() != null);
        return chat;
    }

    private static RecyclerView list(ChatMainActivity chat) {
        return chat.findViewById(R.id.message_list);
    }

    /** The texts of the rows the list lays out, in order. */
    private static List<String> texts(ChatMainActivity chat, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list(chat);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private List<ChatMessage> stored() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> MessageListMapper.toMessages(
                ChatDatabaseProvider.getDatabase(app).chatDao().getMessagesPage(Integer.MAX_VALUE, 0))).get();
    }

    private static void send(ChatMainActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.inputEdit)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void opensAndShowsTheWelcome() throws Exception {
        // The user signs in once the chat is open.
        ChatMainActivity chat = open();
        signIn();
        String greeting = app.getString(R.string.greetingMessage);
        waitUntil(() -> texts(chat, R.id.messageText).contains(greeting));
        assertEquals(Collections.singletonList(greeting), texts(chat, R.id.messageText));
    }

    @Test
    public void typedMessageIsSentStoredAndShownWithItsReply() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        send(chat, "How do I update my phone?");
        String answer = "Open Settings, then System update, and tap Check for updates.";
        waitUntil(() -> texts(chat, R.id.messageText).contains(answer));
        List<String> shown = texts(chat, R.id.messageText);
        assertEquals(answer, shown.get(shown.size() - 1));
        assertEquals("How do I update my phone?", shown.get(shown.size() - 2));
        List<String> summaries = new ArrayList<>();
        for (ChatMessage message : stored()) {
            summaries.add(message.getSummary());
        }
        assertTrue(summaries.contains("How do I update my phone?"));
        assertTrue(summaries.contains(answer));
    }

    @Test
    public void imageMessageRowShows() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        File image = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ConversationInputPanel panel = chat.findViewById(R.id.input_panel);
        panel.showFileList(new ArrayList<>(Collections.singletonList(Uri.fromFile(image))), chat);
        shadowOf(Looper.getMainLooper()).idle();
        send(chat, "The screen looks like this");
        waitUntil(() -> texts(chat, R.id.attachmentText).contains("The screen looks like this"));
        assertEquals(Collections.singletonList("The screen looks like this"), texts(chat, R.id.attachmentText));
        RecyclerView list = list(chat);
        ViewGroup grid = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.previewGrid);
        assertEquals(1, grid.getChildCount());
    }
}
