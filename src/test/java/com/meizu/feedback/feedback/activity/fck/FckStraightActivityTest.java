/*
 * Tests FckStraightActivity, which lists a category's quick answers below header views.
 * chooseAndSend opens it on category 12, Battery, picks a row, fills the description and taps
 * Send, and the tests continue through the alert dialogs that follow. Each test gets a new server
 * plus an added account and cached token, so the screen sends as signed in. The success test reads
 * the history back through FckHistoryNetData. The refusal test rebuilds the server with a quick
 * answer of blank content, which the server refuses.
 */
package com.meizu.feedback.feedback.activity.fck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.feedback.FckHistoryNetData;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The quick feedback screen: one of the category's quick answers is sent with a description. */
@RunWith(RobolectricTestRunner.class)
public class FckStraightActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
        // Signed in on the category screen that opens this one.
        MzAccountAuthHelper.setCachedToken("token-alice");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * Unlike waitUntil in the FAQ tests, this only runs tasks already due on the looper without
     * moving its clock. It gives up after 300 rounds of 20 ms real sleep, about six seconds, and
     * returns the final check so callers can assert on it.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Opens the screen on the battery category, chooses the quick answer in the given row and taps Send. */
    private static FckStraightActivity chooseAndSend(int row) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckStraightActivity.class)
                .putExtra("category_id", 12).putExtra("label_title", "Battery");
        FckStraightActivity activity = Robolectric.buildActivity(FckStraightActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Waits for enough rows to pick the given one and for the cached token to still hold the
        // value set in startServer.
        assertTrue(waitFor(() -> activity.getAdapter().getCount() > row
                && "token-alice".equals(MzAccountAuthHelper.getCachedToken())));

        // Header views come before the rows in the ListView, so both the view and the position are
        // offset by their count, for example row 1 with one header is position 2.
        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(header + row, null, list), header + row, 0);
        ((EditText) activity.findViewById(R.id.description_input)).setText("alice@example.com");
        Button submit = ((com.meizu.feedback.framework.widget.ButtonWidget)
                ((android.view.ViewGroup) activity.findViewById(R.id.bottom_container)).getChildAt(0)).getButton();
        // Send is expected to be enabled once an answer is chosen and the description filled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        return activity;
    }

    @Test
    public void aChosenQuickAnswerReachesTheServer() throws Exception {
        FckStraightActivity activity = chooseAndSend(1);
        // Sending first shows a dialog; its positive button lets the send go on, after which the
        // screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(activity::isFinishing));
        AtomicReference<Object> records = new AtomicReference<>();
        // Reads page "0" of the feedback history straight from the network class. The callback
        // stores the list it receives, to confirm the record reached the server.
        new FckHistoryNetData().loadData(records::set, "0");
        assertTrue(waitFor(() -> records.get() != null));
        boolean listed = false;
        for (Object item : (List) records.get()) {
            // Row 1 is expected to be the quick answer "The phone gets hot while charging", which
            // the history keeps as the record's content.
            listed |= "The phone gets hot while charging".equals(((MyFeedbackInfo) item).getContent());
        }
        assertTrue(listed);
    }

    @Test
    public void theLogDialogAgreesOnItsPositiveButtonAndARefusedSendOffersARetry() throws Exception {
        // A quick answer without text, which the server refuses.
        server.stop();
        JsonObject data = StandInServer.loadData();
        data.getAsJsonArray("quickAnswers").add(JsonParser.parseString("{quickId: 4, categoryId: 12, content: ' '}"));
        server = new StandInServer(data);
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        // Row 3 is expected to be the added blank answer, after the data's own answers for
        // category 12.
        chooseAndSend(3);

        AlertDialog logDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Send", logDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Not now", logDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        logDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work, which stores log_flag_value, before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FeedbackPrefs.getBoolean2(RuntimeEnvironment.getApplication(), "log_flag_value"));

        // The refused send shows a second dialog, found by waiting until the latest dialog is no
        // longer the log dialog.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != logDialog));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not sent", shadowOf(failed).getTitle().toString());
        assertEquals("Sending failed. Try again?", shadowOf(failed).getMessage().toString());
        assertEquals("Retry", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
