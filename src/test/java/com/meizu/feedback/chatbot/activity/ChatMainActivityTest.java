/*
 * Drives the chat activity under Robolectric against a StandInServer started once for the class.
 * The server is built over the same JSON object the tests later read back, so what the app uploads
 * is checked through `data`. Each test starts from the reset in permitNetworkWithAnEmptyHistory,
 * usually signs in, opens the chat through the home screen, then acts on views and polls with
 * waitUntil. waitUntil advances the main looper and sleeps so background database and network work
 * can finish. The helpers read the laid-out rows by holder kind, stored messages through the Room
 * DAO, services the app started, and tables the server recorded.
 */
package com.meizu.feedback.chatbot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.ILogReportCallback;
import android.os.PersistableBundle;

import com.alnovia.logreport.command.CommandService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meizu.feedback.chatbot.db.AppDatabase;
import com.meizu.feedback.chatbot.listener.ChatUploadSystemLogService;
import com.meizu.feedback.chatbot.listener.UploadChunkService;

import app.feedback.model.AttachmentMessage;
import app.feedback.model.RichMessage;
import app.feedback.model.TextMessage2;
import app.file.DraftStore;
import app.file.Md5Utils;
import chat.holder.OutTextFileHolder;
import chat.holder.SearchResultAdapter;

import java.io.RandomAccessFile;
import java.util.Random;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.google.gson.Gson;
import com.meizu.feedback.R;
import com.meizu.feedback.chatbot.widget.panel.ConversationInputPanel;
import com.meizu.feedback.feedback.activity.fck.FckCategoryActivity;
import com.meizu.feedback.feedback.activity.fck.FckSystemAppListActivity;
import com.meizu.feedback.feedback.activity.fck.FeedbackWalk;
import com.meizu.feedback.home.HomeActivity;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.DeviceTypeUtil;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import app.feedback.model.ChatImageMessage;
import app.feedback.model.ChatMessage;
import app.feedback.model.MessageEntityMapper;
import chat.holder.ChatAdapter;
import chat.holder.FeedbackHolder;
import chat.holder.LogUploadHolder;
import chat.holder.QuestionListHolder;
import chat.holder.SenderFileHolder;
import chat.holder.SenderImageHolder;
import chat.holder.SystemPromptHolder;
import chat.holder.TipHolder;
import app.feedback.model.MessageListMapper;
import app.feedback.model.MessageStatus;
import app.feedback.model.SystemAppPromptMessage;
import backend.StandInServer;
import database.ChatDatabaseProvider;
import feedback.auth.MzAccountAuthHelper;
import network.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

/** The chat screen as the home's chat entry (or a system app list's row) opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {
    /**
     * Shared by every test and stopped only after the last, so the tables it records keep rows
     * from earlier tests; checks therefore take the last row of a table or filter rows by digest.
     */
    private static StandInServer server;
    /** What the server holds, the files, messages and logs it received included. */
    private static JsonObject data;
    /**
     * The loopback URL with the port that listen(0) returned; open sets it as the backend property
     * again after the home launches, just before the chat is built.
     */
    private static String backend;
    /**
     * Robolectric's application for the running test; accounts, preferences, the package manager
     * and the chat database are all reached through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The controller of the chat that await built most recently; tests that pause, resume,
     * recreate or send a new intent act on the last chat opened through it.
     */
    private ActivityController<ChatMainActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        // The loaded data goes to the server and is also kept in `data`, so received() sees the
        // same rows the server writes.
        data = StandInServer.loadData();
        server = new StandInServer(data);
        backend = "http://127.0.0.1:" + server.listen(0);
        // Set at class start, so the backend address is in place before any test builds a screen.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes don't inherit this server's address once it has stopped.
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    @Before
    public void permitNetworkWithAnEmptyHistory() throws Exception {
        // Resets the network flag, a test may have turned it off, so each test starts online with
        // no accounts and no cached token.
        NetworkUtil.internetEnabled = true;
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        MzAccountAuthHelper.setCachedToken(null);
        // The chat database outlives a test; each starts with no messages.
        Executors.newSingleThreadExecutor().submit(() -> ChatDatabaseProvider.getDatabase(app).chatDao().deleteAll()).get();
    }

    private void signIn() {
        // Adding the account is enough to count as signed in here;
        // greetingShowsWhenSigningInAfterOpening calls this after the chat is already open.
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice", "basic"));
    }

    /** Opens the chat from the home's chat entry and waits until its history has been read. */
    private ChatMainActivity open() throws Exception {
        // The home launches first; on a phone the chat is reached by tapping its entry, while on a
        // tablet the home starts the chat itself.
        Activity home = StartApp.launchHome();
        // The chat talks to this class's server, whose data the tests read.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        // A tablet's home opens the chat itself.
        if (!DeviceTypeUtil.isTablet()) {
            ArrayList<View> entries = new ArrayList<>();
            // Collects every view whose text matches the chat menu title; the first match is the
            // one tapped.
            home.getWindow().getDecorView().findViewsWithText(entries, app.getString(R.string.chatMenuTitle), View.FIND_VIEWS_WITH_TEXT);
            entries.get(0).performClick();
            // The chat asks for consent to its basic-mode policy first.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            // Runs the tasks posted by the click so the chat's start is recorded before the
            // started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The intent the home started is replayed through await, so its extras reach the chat
        // under test.
        return await(shadowOf(home).getNextStartedActivity());
    }

    private ChatMainActivity await(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and becoming visible; the
        // controller is kept in `screen` for later lifecycle steps.
        screen = Robolectric.buildActivity(ChatMainActivity.class, intent);
        ChatMainActivity chat = screen.setup().get();
        // The history is read off the main thread; until the adapter has a message list, even an
        // empty one, row checks would run too early.
        waitUntil(() -> ((ChatAdapter) list(chat).getAdapter()).getMessages() != null);
        return chat;
    }

    private static RecyclerView list(ChatMainActivity chat) {
        return chat.findViewById(R.id.message_list);
    }

    /** The rows the list lays out whose holder is of the given kind, in order. */
    private static List<View> rows(ChatMainActivity chat, Class<?> holder) {
        RecyclerView list = list(chat);
        // Under Robolectric a RecyclerView has no children until it is measured and laid out; the
        // 1080 by 20000 pixel layout makes it bind every row that fits within that height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching is done on the holder, not the view class, so a subclass of the given
            // holder counts too; passing RecyclerView.ViewHolder selects every row.
            if (holder.isInstance(list.getChildViewHolder(list.getChildAt(i)))) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The texts of the rows the list lays out, in order. */
    private static List<String> texts(ChatMainActivity chat, int textId) {
        List<String> texts = new ArrayList<>();
        // Rows of every kind are visited, and only those holding a view with the given id
        // contribute, so the result mixes user and bot texts in list order.
        for (View row : rows(chat, RecyclerView.ViewHolder.class)) {
            TextView text = row.findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static String text(View row, int textId) {
        // Expects the row to hold a TextView with that id; a missing view or another view type
        // throws instead of returning.
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 200 tries, each advancing the main looper clock by 100 ms and
        // sleeping 20 ms for worker threads, about 20 s of looper time; the caller's assertion
        // reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the screen run on for a second, as for the later token fetches. */
    private static void settle() throws InterruptedException {
        // The counter lives in an array because the lambda can only capture effectively final
        // locals.
        int[] ticks = {0};
        // The check runs before each idle: it is true on the 11th call, so the looper advances ten
        // times, 10 × 100 ms = 1 s, with about 200 ms of real sleep.
        waitUntil(() -> ++ticks[0] > 10);
    }

    /** The last row's resend icon, or null. */
    private static View lastResendIcon(ChatMainActivity chat) {
        List<View> rows = rows(chat, RecyclerView.ViewHolder.class);
        // Returns null when the list is empty; the last row may also have no resend icon, so
        // callers check for null before reading visibility.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).findViewById(R.id.resendIcon);
    }

    private List<ChatMessage> stored() throws Exception {
        // A worker runs the query because of Room's main-thread rule; a page of Integer.MAX_VALUE
        // at 0 returns the whole table, and callers take the last entry as the newest message.
        return Executors.newSingleThreadExecutor().submit(() -> MessageListMapper.toMessages(
                ChatDatabaseProvider.getDatabase(app).chatDao().getMessagesPage(Integer.MAX_VALUE, 0))).get();
    }

    private static void send(ChatMainActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.inputEdit)).setText(text);
        // The tap sends whatever text the input holds at this moment, together with any files
        // already picked in the panel.
        chat.findViewById(R.id.sendButton).performClick();
    }

    /** The greeting shows whether the user signed in before the chat opened or after. */
    @Test
    public void greetingShowsWhenSignedInBeforeOpening() throws Exception {
        signIn();
        // The account is added before open, so the chat starts out signed in.
        assertGreeting(open());
    }

    @Test
    public void greetingShowsWhenSigningInAfterOpening() throws Exception {
        ChatMainActivity chat = open();
        // Signing in once the chat is already showing takes the other path to the same greeting.
        signIn();
        assertGreeting(chat);
    }

    private void assertGreeting(ChatMainActivity chat) throws InterruptedException {
        String greeting = app.getString(R.string.greetingMessage);
        // Waits for the greeting, then settles for a further second so a greeting added again by a
        // later token fetch would also show before the check.
        waitUntil(() -> texts(chat, R.id.messageText).contains(greeting));
        settle();
        // The greeting must be the only row with a messageText view: not doubled, and with no
        // other text rows.
        assertEquals(Collections.singletonList(greeting), texts(chat, R.id.messageText));
    }

    @Test
    public void typedMessageIsSentStoredAndShownWithItsReply() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        // The server's data answers this exact question with the answer checked below.
        send(chat, "How do I update the system?");
        String answer = "Open Settings, then System update, and tap Check for updates.";
        waitUntil(() -> texts(chat, R.id.messageText).contains(answer));
        List<String> shown = texts(chat, R.id.messageText);
        // The answer is the last text row and the question the one before it, so the reply follows
        // the question it answers.
        assertEquals(answer, shown.get(shown.size() - 1));
        assertEquals("How do I update the system?", shown.get(shown.size() - 2));
        List<String> summaries = new ArrayList<>();
        // The database is read as well as the list, so both the question and the answer must have
        // been stored, not only shown.
        for (ChatMessage message : stored()) {
            summaries.add(message.getSummary());
        }
        assertTrue(summaries.contains("How do I update the system?"));
        assertTrue(summaries.contains(answer));
    }

    @Test
    public void replyKindsShowInTheirRows() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        // Two FAQs match as well: the reply offers them to choose from.
        send(chat, "How do I change the ringtone or the wallpaper?");
        waitUntil(() -> !rows(chat, QuestionListHolder.class).isEmpty());
        View questions = rows(chat, QuestionListHolder.class).get(0);
        // Options are numbered from 1 in the order the server lists the matching FAQs.
        assertEquals("1. Change the ringtone", text(questions, R.id.questionOption1));
        assertEquals("2. Change the wallpaper", text(questions, R.id.questionOption2));
        // Only two FAQs match, so the third option slot is hidden rather than shown empty.
        assertEquals(View.GONE, questions.findViewById(R.id.questionOption3).getVisibility());
        // The picked one is answered, the bot asks whether that helped, and the rating shows as a tip.
        questions.findViewById(R.id.questionOption1).performClick();
        waitUntil(() -> !rows(chat, FeedbackHolder.class).isEmpty());
        assertTrue(texts(chat, R.id.messageText).contains("Open Settings, then Sound, and pick a ringtone."));
        // Rating the answer as helpful is what adds the tip row checked next.
        rows(chat, FeedbackHolder.class).get(0).findViewById(R.id.helpfulButton).performClick();
        waitUntil(() -> !rows(chat, TipHolder.class).isEmpty());
        assertEquals(app.getString(R.string.feedbackHelpful), text(rows(chat, TipHolder.class).get(0), R.id.messageText));

        // The one FAQ that matches asks for the logs: its answer comes with the upload button.
        send(chat, "Why does the phone restart?");
        waitUntil(() -> !rows(chat, LogUploadHolder.class).isEmpty());
        View log = rows(chat, LogUploadHolder.class).get(0);
        // The log request's answer sits in the upload row's own text view rather than in
        // messageText.
        assertEquals("Update to the latest system and remove apps installed shortly before the restarts began.", text(log, R.id.uploadLogText));
        assertEquals(View.VISIBLE, log.findViewById(R.id.uploadLogButton).getVisibility());
    }

    @Test
    public void systemAppRowShowsThatAppsPromptsOnce() throws Exception {
        signIn();
        // From the feedback category picker: System problems, then Camera, which lists no FAQs.
        FckCategoryActivity picker = Robolectric.buildActivity(FckCategoryActivity.class).setup().get();
        // The picker's categories load asynchronously, so its row is polled for before settling
        // and tapping.
        waitUntil(() -> FeedbackWalk.shows(picker, "System problems"));
        StartApp.settle();
        FeedbackWalk.tap(picker, "System problems");
        Intent systemApps;
        do {
            // The system's permission prompt is passed over.
            systemApps = shadowOf(picker).getNextStartedActivity();
        } while (systemApps.getComponent() == null);
        FckSystemAppListActivity apps = Robolectric.buildActivity(FckSystemAppListActivity.class, systemApps).setup().get();
        FeedbackWalk.tap(apps, "Camera");
        // The intent the app list started carries the chosen app to the chat, which the stored
        // prompt message below reflects.
        ChatMainActivity chat = await(shadowOf(apps).getNextStartedActivity());

        waitUntil(() -> !rows(chat, SystemPromptHolder.class).isEmpty());
        // Settling after the first prompt row shows gives a repeated prompt time to appear, which
        // the count of one then rules out.
        settle();
        List<View> shown = rows(chat, SystemPromptHolder.class);
        assertEquals(1, shown.size());
        ViewGroup prompts = shown.get(0).findViewById(R.id.promptContainer);
        // The first child of the prompt container is numbered from 1, like the question options.
        assertEquals("1. How do I take a screenshot?", ((TextView) prompts.getChildAt(0)).getText().toString());
        // Nothing went out in the user's name: the one stored message is that app's prompt list.
        List<ChatMessage> stored = stored();
        // Exactly one stored message: the prompt list; no question went out in the user's name.
        assertEquals(1, stored.size());
        assertEquals("Camera", ((SystemAppPromptMessage) stored.get(0)).getContent());
    }

    @Test
    public void sentPictureAndFileFromHistoryShowInTheirRows() throws Exception {
        // A returning user: the chat history on the device is theirs and stays.
        FeedbackPrefs.putString(app, "user_id", "alice");
        // Both rows are built with the status Sent, so they load as already-sent history rather
        // than pending uploads.
        ChatImageMessage picture = new ChatImageMessage(1004, "picture", System.currentTimeMillis(), MessageStatus.Sent);
        picture.setFileUri(Uri.fromFile(new File(app.getCacheDir(), "screen.png")));
        ChatImageMessage file = new ChatImageMessage(1002, "file", System.currentTimeMillis(), MessageStatus.Sent);
        file.setFileName("log.zip");
        // Both inserts run in one worker task before the chat opens, so its first read of the
        // history returns them.
        Executors.newSingleThreadExecutor().submit(() -> {
            ChatDatabaseProvider.getDatabase(app).chatDao().insertMessage(MessageEntityMapper.toEntity(picture));
            ChatDatabaseProvider.getDatabase(app).chatDao().insertMessage(MessageEntityMapper.toEntity(file));
        }).get();
        signIn();
        ChatMainActivity chat = open();
        // The file row is polled for first; by then the picture row has been bound from the same
        // history read.
        waitUntil(() -> rows(chat, SenderFileHolder.class).size() == 1);
        assertEquals(1, rows(chat, SenderImageHolder.class).size());
        assertEquals("log.zip", text(rows(chat, SenderFileHolder.class).get(0), R.id.fileName));
    }

    @Test
    public void nicknameTakesAPlainNameAndRefusesSymbolsAndAddresses() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        // The settings screen is started by the menu item; its intent is replayed into a new
        // controller to drive it.
        shadowOf(chat).clickMenuItem(R.id.SETTINGS);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.nickname_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nickname_title), shadowOf(dialog).getTitle().toString());
        // The positive button is kept and tapped repeatedly; a refused name must keep the dialog
        // open instead of dismissing it.
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.nickname_save), save.getText().toString());
        EditText input = dialog.findViewById(R.id.inputEdit);
        // One input of only symbols and one shaped like a web address are each refused with the
        // error view shown.
        for (String refused : Arrays.asList("#$%", "www.example.com")) {
            input.setText(refused);
            save.performClick();
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.inputError).getVisibility());
        }
        input.setText("Juniper");
        save.performClick();
        // A valid name closes the dialog and appears in the settings row at once.
        assertFalse(dialog.isShowing());
        assertEquals("Juniper", ((TextView) settings.findViewById(R.id.nickname_text)).getText().toString());
    }

    @Test
    public void nicknameThatFailsToSaveLeavesTheOldNameShown() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        shadowOf(chat).clickMenuItem(R.id.SETTINGS);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView shown = settings.findViewById(R.id.nickname_text);
        String before = shown.getText().toString();
        // Signed out meanwhile, the save has no token and fails.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        settings.findViewById(R.id.nickname_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEdit)).setText("Juniper");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog still closes on a failed save, but the displayed name reverts to the one read
        // before.
        assertFalse(dialog.isShowing());
        assertEquals(before, shown.getText().toString());
    }

    @Test
    public void imageMessageRowShows() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        File image = new File(app.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Four bytes that begin the way a PNG file does; the test only checks that one preview
            // is shown for it.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ConversationInputPanel panel = chat.findViewById(R.id.input_panel);
        // The panel is given a mutable list holding the one image; idling lets its posted update
        // run before the send.
        panel.showFileList(new ArrayList<>(Collections.singletonList(Uri.fromFile(image))), chat);
        shadowOf(Looper.getMainLooper()).idle();
        send(chat, "The screen looks like this");
        waitUntil(() -> texts(chat, R.id.attachmentText).contains("The screen looks like this"));
        // An attachment message carries its text in attachmentText, and there must be exactly one
        // such row.
        assertEquals(Collections.singletonList("The screen looks like this"), texts(chat, R.id.attachmentText));
        RecyclerView list = list(chat);
        // The newest row is the last child, and its preview grid holds one view per attached
        // image.
        ViewGroup grid = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.previewGrid);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void refusedSendIsMarkedFailedAndSentAgainWhenTapped() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        // Lets the token fetches that follow opening finish before the cached token is overwritten
        // below.
        settle();
        // The token runs out: the server refuses the message.
        MzAccountAuthHelper.setCachedToken("expired");
        send(chat, "How do I back up my data?");
        // The failure shows as the resend icon on the newest row; the stored copy of that message
        // must carry a failure status too.
        waitUntil(() -> lastResendIcon(chat) != null && lastResendIcon(chat).getVisibility() == View.VISIBLE);
        View resend = lastResendIcon(chat);
        assertEquals(View.VISIBLE, resend.getVisibility());
        List<ChatMessage> stored = stored();
        assertTrue(MessageStatus.isFailure(stored.get(stored.size() - 1).getStatus()));

        // With a valid token again, tapping resend must send the same message and get its answer.
        MzAccountAuthHelper.setCachedToken("token-alice");
        resend.performClick();
        String answer = "Open Settings, then Backup, and choose what to save.";
        waitUntil(() -> texts(chat, R.id.messageText).contains(answer));
        List<String> shown = texts(chat, R.id.messageText);
        // The question appears once, followed by its answer, so the retry reuses the failed row
        // instead of adding a second question.
        assertEquals(Arrays.asList("How do I back up my data?", answer), shown.subList(shown.size() - 2, shown.size()));
    }

    /** A file of the given size, of random bytes, in the app's cache. */
    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeat on every run and differ between sizes, so
        // 3,000 and 5,000 byte files get different MD5 digests that tell them apart in the
        // server's records.
        new Random(size).nextBytes(bytes);
        File file = new File(app.getCacheDir(), name);
        // FileOutputStream replaces any file of the same name left by an earlier test.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Taps the panel's entry (album or file) and answers the picker it opens; no result is a cancel. */
    private static void pick(ChatMainActivity chat, int entry, Intent result) {
        chat.findViewById(entry).performClick();
        // The entry must start an activity for result; that request is answered directly instead
        // of running a real picker.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // A null result answers RESULT_CANCELED with no data, anything else RESULT_OK with the
        // given intent.
        shadowOf(chat).receiveResult(picker.intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next service of the given kind that the app starts, as the system would start it. */
    private <T extends android.app.Service> ServiceController<T> started(Class<T> type) throws InterruptedException {
        Intent[] found = {null};
        waitUntil(() -> {
            // Drains the started-service queue until a match: for a queue of A then B while
            // looking for B, A is read and dropped, then B is kept; dropped intents can't be found
            // by a later call.
            for (Intent next; found[0] == null && (next = shadowOf((Application) app).getNextStartedService()) != null; ) {
                found[0] = next.getComponent().getClassName().equals(type.getName()) ? next : null;
            }
            return found[0] != null;
        });
        // The found intent is delivered as the system would, with create then startCommand with
        // flags 0 and start id 1.
        return Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
    }

    private static List<JsonObject> received(String table) {
        List<JsonObject> rows = new ArrayList<>();
        // A table the server has not written yet is absent from the data, which gives an empty
        // list.
        if (data.has(table)) {
            for (JsonElement row : data.getAsJsonArray(table)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * The first attachment in stored order, or null when there is none; checked exceptions are
     * wrapped so it can be used inside waitUntil's BooleanSupplier.
     */
    private AttachmentMessage storedAttachment() {
        try {
            for (ChatMessage message : stored()) {
                if (message instanceof AttachmentMessage) {
                    return (AttachmentMessage) message;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file manager, whose picker the panel's file entry opens, is on the device. */
    private void installFileManager() {
        PackageInfo fileManager = new PackageInfo();
        fileManager.packageName = "com.meizu.filemanager";
        // Installing the package is what lets the panel's file entry open its picker, per the
        // comment above.
        shadowOf(app.getPackageManager()).installPackage(fileManager);
    }

    /**
     * Two pictures from the album and a log archive from the file manager go out with a line; the
     * user leaves the chat meanwhile and comes back through the upload's notification.
     */
    @Test
    public void picturesAndAFileGoUpInDivisionsAndTheMessageShowsAsSent() throws Exception {
        installFileManager();
        signIn();
        ChatMainActivity chat = open();
        // 2,500,000 bytes split into one-megabyte divisions needs three: two full ones and a
        // remainder; the 3,000 and 5,000 byte pictures fit in one each.
        File first = file("screen1.png", 3_000), second = file("screen2.png", 5_000), log = file("log.zip", 2_500_000);
        // The album answers with a list of URIs under "fileList", the file manager with a single
        // URI as the intent's data.
        pick(chat, R.id.albumCard, new Intent().putParcelableArrayListExtra("fileList",
                new ArrayList<>(Arrays.asList(Uri.fromFile(first), Uri.fromFile(second)))));
        pick(chat, R.id.fileCard, new Intent().setData(Uri.fromFile(log)));
        send(chat, "The screen and the log");
        // The user leaves the chat before the upload begins: its notification shows.
        screen.pause();
        ServiceController<UploadChunkService> notice = started(UploadChunkService.class);
        // Reads the intent saved inside the notification's PendingIntent, which is what a tap
        // would deliver.
        Intent tapped = shadowOf(shadowOf(notice.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        // The target id defaults to -1, which never matches a message's timestamp id, so a missing
        // extra fails the check below.
        long target = tapped.getLongExtra("extra_target_message_uuid", -1);
        // Tapping it brings the chat back, which goes to that message.
        screen.newIntent(tapped).resume();
        waitUntil(() -> storedAttachment() != null && storedAttachment().getStatus() == MessageStatus.Sent);

        AttachmentMessage sent = storedAttachment();
        assertEquals(MessageStatus.Sent, sent.getStatus());
        assertEquals(ChatMainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(sent.getTimestampId(), target);
        // Once the chat has gone to the message, the target extra is gone from its current intent.
        assertFalse(chat.getIntent().hasExtra("extra_target_message_uuid"));
        // The pictures go up whole, the archive in three divisions of a megabyte.
        List<String> digests = new ArrayList<>();
        // Digests are taken in pick order, first picture, second picture, then archive, so the
        // order of the list below follows the order of upload.
        for (File file : Arrays.asList(first, second, log)) {
            digests.add(Md5Utils.md5(file));
        }
        List<String> divisions = new ArrayList<>();
        for (JsonObject file : received("chatFiles")) {
            // Filtering by this test's digests ignores files that earlier tests left in the shared
            // server data.
            if (digests.contains(file.get("fileMd5").getAsString())) {
                divisions.add(file.get("fileName").getAsString() + " " + file.get("numberOfDivisions").getAsInt());
            }
        }
        assertEquals(Arrays.asList("screen1.png 1", "screen2.png 1", "log.zip 3"), divisions);
        JsonObject message = received("chatAttachments").get(received("chatAttachments").size() - 1);
        assertEquals("The screen and the log", message.get("question").getAsString());
        // The message lists its files by digest, in the same order the files were picked.
        assertEquals(new Gson().toJsonTree(digests), message.get("files"));
        View row = rows(chat, OutTextFileHolder.class).get(0);
        // A sent message's row hides the resend icon.
        assertEquals(View.GONE, row.findViewById(R.id.resendIcon).getVisibility());
        // The service controller is built outside any activity, so it is destroyed here
        // explicitly.
        notice.destroy();
    }

    @Test
    public void refusedUploadIsMarkedFailedAndItsRetrySendsIt() throws Exception {
        signIn();
        ChatMainActivity chat = open();
        settle();
        // The expired token makes the upload refused; settling first lets the fetches that follow
        // opening finish before it is set.
        MzAccountAuthHelper.setCachedToken("expired");
        File picture = file("screen3.png", 4_000);
        // A single picture comes back as the intent's data rather than a list, the album's other
        // answer form.
        pick(chat, R.id.albumCard, new Intent().setData(Uri.fromFile(picture)));
        send(chat, "This screen");
        waitUntil(() -> lastResendIcon(chat) != null && lastResendIcon(chat).getVisibility() == View.VISIBLE);
        assertTrue(MessageStatus.isFailure(storedAttachment().getStatus()));

        MzAccountAuthHelper.setCachedToken("token-alice");
        lastResendIcon(chat).performClick();
        // The retry from the resend icon must upload the picture and send the message with the
        // valid token.
        waitUntil(() -> storedAttachment().getStatus() == MessageStatus.Sent);
        assertEquals(MessageStatus.Sent, storedAttachment().getStatus());
        assertEquals(View.GONE, lastResendIcon(chat).getVisibility());
        JsonObject message = received("chatAttachments").get(received("chatAttachments").size() - 1);
        assertEquals("This screen", message.get("question").getAsString());
        // The one file on the retried message is the picture, matched by digest.
        assertEquals(Md5Utils.md5(picture), message.getAsJsonArray("files").get(0).getAsString());
    }

    /** A cancelled pick adds nothing; files over the server's limit are refused with the limit, and nothing goes out. */
    @Test
    public void cancelledPickOrFilesOverTheLimitSendNothing() throws Exception {
        installFileManager();
        signIn();
        ChatMainActivity chat = open();
        // A cancelled album pick must leave the panel without any file.
        pick(chat, R.id.albumCard, null);
        assertEquals(null, ((ConversationInputPanel) chat.findViewById(R.id.input_panel)).getFileUri());
        // The server allows 100 MB a message, less than the app assumes until it has asked.
        long limit = 100L * 1024 * 1024;
        waitUntil(() -> DraftStore.getFileSizeLimit(app) == limit);
        File logs = new File(app.getCacheDir(), "all-logs.zip");
        try (RandomAccessFile sparse = new RandomAccessFile(logs, "rw")) {
            // setLength makes a file one byte over the limit, 104,857,601 bytes, without writing
            // its contents.
            sparse.setLength(limit + 1);
        }
        pick(chat, R.id.fileCard, new Intent().setData(Uri.fromFile(logs)));
        send(chat, "All my logs");
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal dialog's title names the limit as "100 MB".
        assertEquals(app.getString(R.string.fileSizeExceeded, "100 MB"), shadowOf(refusal).getTitle().toString());
        // A refused send keeps the typed text in the input so the user can try again.
        assertEquals("All my logs", ((TextView) chat.findViewById(R.id.inputEdit)).getText().toString());
        // Settling after the refusal gives any upload time to appear, which the null check then
        // rules out.
        settle();
        assertEquals(null, storedAttachment());
        logs.delete();
    }

    /** Signed in or not, the chat's log request, whose Send logs starts the upload service. */
    private ServiceController<ChatUploadSystemLogService> sendLogs(boolean signedIn) throws Exception {
        if (signedIn) {
            // When not signed in, no account is added, and the log request is sent anyway.
            signIn();
        }
        ChatMainActivity chat = open();
        // This question's answer asks for the logs, so its row carries the upload button.
        send(chat, "Why does the phone restart?");
        waitUntil(() -> !rows(chat, LogUploadHolder.class).isEmpty());
        rows(chat, LogUploadHolder.class).get(0).findViewById(R.id.uploadLogButton).performClick();
        // The tap on the upload button starts the log upload service, which is returned started.
        return started(ChatUploadSystemLogService.class);
    }

    /** The server's id of the stored log request, which the log goes up under. */
    private String logRequestId() throws Exception {
        long replyId = 0;
        for (ChatMessage message : stored()) {
            // Takes the id from the last stored message of type 3, read as a TextMessage2; with
            // none the id stays 0 and the result is "0".
            if (message.getType() == 3) {
                replyId = ((TextMessage2) message).getDataBean().getId();
            }
        }
        return String.valueOf(replyId);
    }

    @Test
    public void logRequestedInTheChatIsUploadedAndTheServiceStops() throws Exception {
        ServiceController<ChatUploadSystemLogService> service = sendLogs(true);
        // Signed in, it asks the power service for a bug report, which answers with the zip's path.
        List<String> asked = new ArrayList<>();
        // Every broadcast the application sent so far; the bug report request must be among their
        // actions.
        for (Intent sent : shadowOf((Application) app).getBroadcastIntents()) {
            asked.add(sent.getAction());
        }
        assertTrue(asked.contains("com.meizu.power.action.dumpbugreport"));
        // A tap on its notification opens the home.
        Intent tapped = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        // The notification's saved intent must resolve to the home activity.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        File zip = file("bugreport.zip", 20_000);
        // The service hears only senders with the power service's permission (Robolectric matches it by name).
        app.sendBroadcast(new Intent("com.meizu.power.action.dumpbugreport.result").putExtra("result", zip.getPath()),
                "com.meizu.pps.permission.bugreport");
        // Its waiter looks for the zip every five seconds.
        for (int i = 0; i < 3 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        JsonObject log = received("chatLogs").get(received("chatLogs").size() - 1);
        // The uploaded log is filed under the id of the stored log request.
        assertEquals(logRequestId(), log.get("id").getAsString());
        assertEquals(Md5Utils.md5(zip), log.get("checkDigest").getAsString());
        // Signed in, the upload carries the account name as owner.
        assertEquals("alice", log.get("owner").getAsString());
        service.destroy();
    }

    /**
     * Signed out, a tablet asks the log-report app for the zip, which its callback hands back; it goes
     * up without a token, and the server keeps it as the device's log.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void signedOutTabletsLogGoesUpAsTheDevicesLog() throws Exception {
        // The log-report app's package must be installed for the signed-out path to use it.
        PackageInfo logReport = new PackageInfo();
        logReport.packageName = "com.meizu.logreport";
        shadowOf(app.getPackageManager()).installPackage(logReport);
        ServiceController<ChatUploadSystemLogService> service = sendLogs(false);
        File zip = file("snapshot.zip", 10_000);
        String digest = Md5Utils.md5(zip);
        PersistableBundle result = new PersistableBundle();
        result.putString("path", zip.getPath());
        ((ILogReportCallback) Robolectric.setupService(CommandService.class).onBind(null)).zipCallback(result);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        JsonObject log = received("chatLogs").get(received("chatLogs").size() - 1);
        assertEquals(logRequestId(), log.get("id").getAsString());
        assertEquals(digest, log.get("checkDigest").getAsString());
        // No owner is recorded, since no account is signed in.
        assertFalse(log.has("owner"));
        service.destroy();
    }

    @Test
    public void typingShowsSuggestedQuestions() throws Exception {
        // The chat is opened without signing in.
        ChatMainActivity chat = open();
        ((TextView) chat.findViewById(R.id.inputEdit)).setText("ringtone");
        waitUntil(() -> chat.findViewById(R.id.header).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.header).getVisibility());
        // The suggestion shows only its title; the body view stays hidden.
        assertEquals("Change the ringtone", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.body_text).getVisibility());
    }

    /** Typing a word letter by letter in the chat's search lists the earlier message that holds it. */
    @Test
    public void typingInTheChatSearchListsTheMessageThatHoldsTheWord() throws Exception {
        // A returning user's question is in the history on the device. The search opens this test's
        // database file itself; ChatDatabaseProvider may still hold an earlier test's.
        FeedbackPrefs.putString(app, "user_id", "alice");
        // Opens the chat database by its file name directly and inserts the question before the
        // chat opens, then closes it.
        AppDatabase history = Room.databaseBuilder(app, AppDatabase.class, "database_chat_history").build();
        RichMessage asked = new RichMessage(1001, "asked", System.currentTimeMillis(), "How do I back up my data?", MessageStatus.Sent);
        Executors.newSingleThreadExecutor().submit(() -> history.chatDao().insertMessage(MessageEntityMapper.toEntity(asked))).get();
        history.close();
        signIn();
        ChatMainActivity chat = open();
        shadowOf(chat).clickMenuItem(R.id.SEARCH);
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        TextView input = search.findViewById(R.id.searchInput);
        // Letters are appended one at a time, so the search runs as each one is typed, as a user
        // would type.
        for (char letter : "back up".toCharArray()) {
            input.append(String.valueOf(letter));
        }
        SearchResultAdapter results = (SearchResultAdapter) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter();
        // Exactly one result: the stored question that holds "back up".
        waitUntil(() -> results.getItemCount() == 1);
        assertEquals(1, results.getItemCount());
        assertEquals("How do I back up my data?", results.getItem(0).getSummary());
    }

    /** Files that went out with a line are not offered again when the chat is rebuilt, as on a rotation. */
    @Test
    public void sentFileIsNotShownAgainInThePanelAfterTheChatIsRebuilt() throws Exception {
        installFileManager();
        signIn();
        ChatMainActivity chat = open();
        // The file is picked and sent with a short line, then the message is awaited until it is
        // stored as Sent.
        pick(chat, R.id.fileCard, new Intent().setData(Uri.fromFile(file("crash.log", 2_000))));
        send(chat, "log");
        waitUntil(() -> storedAttachment() != null && storedAttachment().getStatus() == MessageStatus.Sent);
        // recreate() rebuilds the activity as on a rotation and returns the same controller; get()
        // returns the new instance.
        ChatMainActivity rebuilt = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebuild the panel holds no file, so the sent file is not offered again.
        assertEquals(null, ((ConversationInputPanel) rebuilt.findViewById(R.id.input_panel)).getFileUri());
    }
}
