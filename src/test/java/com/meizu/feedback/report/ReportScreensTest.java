/*
 * Robolectric tests for the content-report form, the appeal screen and the report and appeal
 * record lists, each run as a signed-in user against a fresh StandInServer. For every test,
 * signInAndStartServer starts the server on a free port, publishes its address through a system
 * property, and sets up the account, prefs, cached token and network flag. stopServer undoes each
 * of these. Besides checking the screens, tests read the server's own list routes over HTTP with
 * get. This confirms what actually reached the server, or that nothing did.
 */
package com.meizu.feedback.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.report.activity.AIAppealActivity;
import com.meizu.feedback.report.activity.AIReportActivity;
import com.meizu.feedback.report.activity.AppealInfoActivity;
import com.meizu.feedback.report.activity.AppealRecordActivity;
import com.meizu.feedback.report.activity.ReportInfoActivity;
import com.meizu.feedback.report.activity.ReportRecordActivity;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;
import network.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The report form and the report and appeal records, as a signed-in user reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * A new server per test, so data sent by one test never shows up in another.
     */
    private StandInServer server;
    /**
     * Kept so get can query the same server the app talks to.
     */
    private String backend;

    @Before
    public void signInAndStartServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        backend = "http://127.0.0.1:" + server.listen(0);
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        Application app = RuntimeEnvironment.getApplication();
        // An account of type "basic" is what makes the user count as signed in; one test removes
        // it to sign out.
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice", "basic"));
        // A user who has used the app before: the token and user are already kept.
        FeedbackPrefs.putString(app, "user_id", "alice");
        FeedbackPrefs.putString(app, "token", "token-alice");
        MzAccountAuthHelper.setCachedToken("token-alice");
        // Turned off again in stopServer, because the field is static.
        NetworkUtil.internetEnabled = true;
    }

    @After
    public void stopServer() {
        // Undoes everything signInAndStartServer set, in the same order of concerns: server,
        // address, network flag, cached token.
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
        NetworkUtil.internetEnabled = false;
        MzAccountAuthHelper.setCachedToken(null);
    }

    /**
     * Same polling as in the other screen tests: 50 ms of looper time plus 50 ms of real sleep per
     * round, at most 200 rounds, returning silently on a timeout.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Reads the whole response body as UTF-8; with the standard URL handler, an error status or a
     * closed server surfaces as an exception instead of a body.
     */
    private String get(String route) throws Exception {
        try (InputStream in = new URL(backend + route).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Throws if the row has no TextView with that id.
     */
    private static String text(ViewGroup row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reportOpensWithSubmitDisabledAndSendsTheChosenLabel() throws Exception {
        // The name and version extras are what the server should store with the report.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIReportActivity.class)
                .putExtra("extra_app_name", "Assistant").putExtra("extra_app_version", "2.1")
                .putExtra("extra_ai_content", "the answer");
        Activity form = Robolectric.buildActivity(AIReportActivity.class, intent).setup().get();
        View submit = form.findViewById(R.id.submit_button);
        // Submit stays disabled until a label is chosen, and the next click enables it.
        assertFalse(submit.isEnabled());
        ViewGroup labels = form.findViewById(R.id.label_layout);
        // The second label is the one the server should record as "offensive".
        labels.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The form finishes after the server call returns, so finishing shows that the send
        // completed.
        waitUntil(form::isFinishing);

        assertTrue(form.isFinishing());
        String list = get("/v4/AiContentReport/list?access_token=token-alice");
        // Passing the list as the message prints the server's response if the assertion fails. The
        // name and label appear side by side in the stored JSON.
        assertTrue(list, list.contains("\"name\":\"Assistant\",\"label\":\"offensive\""));
    }

    /** A report from an app that passes no name or version is still sent and the form closes. */
    @Test
    public void reportWithoutAppNameOrVersionIsSent() throws Exception {
        // Only the content extra is given, so no app name or version reaches the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIReportActivity.class)
                .putExtra("extra_ai_content", "the answer");
        Activity form = Robolectric.buildActivity(AIReportActivity.class, intent).setup().get();
        ((ViewGroup) form.findViewById(R.id.label_layout)).getChildAt(1).performClick();
        form.findViewById(R.id.submit_button).performClick();
        waitUntil(form::isFinishing);

        assertTrue(form.isFinishing());
        String list = get("/v4/AiContentReport/list?access_token=token-alice");
        // The missing name is stored as an empty string, and the send still succeeds.
        assertTrue(list, list.contains("\"name\":\"\",\"label\":\"offensive\""));
    }

    @Test
    public void signedOutReportAsksForASignInAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prefs and the cached token from setup stay in place; only the account is gone.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        Intent intent = new Intent(app, AIReportActivity.class)
                .putExtra("extra_app_name", "Assistant").putExtra("extra_app_version", "2.1");
        Activity form = Robolectric.buildActivity(AIReportActivity.class, intent).setup().get();
        ((ViewGroup) form.findViewById(R.id.label_layout)).getChildAt(0).performClick();
        // getNextStartedActivity removes each intent as it returns it, so the loop ends once the
        // queue is empty.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // Drops what the start-up opened, so that only the tap's result is seen below.
        }
        form.findViewById(R.id.submit_button).performClick();
        // Runs the work the click posted, so any sign-in intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent signIn = shadowOf(form).getNextStartedActivity();
        // The expected component comes from AccountManager's own account-chooser intent for type
        // "basic", so the test does not depend on that component's name.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"basic"}, null, null, null, null).getComponent(),
                signIn.getComponent());
        assertFalse(form.isFinishing());
        // The first label is stored as "spam"; its absence for this app name shows the report was
        // never sent.
        assertFalse(get("/v4/AiContentReport/list?access_token=token-alice").contains("Assistant\",\"label\":\"spam"));
    }

    @Test
    public void oneConfirmSendsOneAppealAndTheScreenCloses() throws Exception {
        // A user whose id the app has not kept yet.
        FeedbackPrefs.putString(RuntimeEnvironment.getApplication(), "user_id", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIAppealActivity.class)
                .putExtra("extra_appeal_file", "Please look at my post again.");
        Activity appeal = Robolectric.buildActivity(AIAppealActivity.class, intent).setup().get();
        // Nothing is sent before the user confirms.
        assertFalse(get("/v4/aiReview/queryAppeal?access_token=token-alice").contains("Please look"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing happens after the user confirms, so this wait also covers the send.
        waitUntil(appeal::isFinishing);

        assertTrue(appeal.isFinishing());
        // Gives any second send triggered by the single confirm time to reach the server before
        // the count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // split with limit -1 keeps trailing empty parts, so the number of parts minus one is the
        // number of occurrences; for example, one match at the very end gives two parts and a
        // count of 1.
        assertEquals(1, get("/v4/aiReview/queryAppeal?access_token=token-alice").split("Please look at my post again.", -1).length - 1);
    }

    @Test
    public void reportRecordsListTheUsersReportsAndOpenOne() throws Exception {
        Activity records = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        ViewGroup list = records.findViewById(R.id.record_list);
        waitUntil(() -> list.getChildCount() > 0);

        // Exactly one row shows that the server's reports are listed without duplicates.
        assertEquals(1, list.getChildCount());
        assertEquals("Report on a chat answer", text((ViewGroup) list.getChildAt(0), R.id.setting_item_title));
        assertEquals("Assistant", text((ViewGroup) list.getChildAt(0), R.id.setting_item_summary));
        list.getChildAt(0).performClick();
        assertEquals(ReportInfoActivity.class.getName(),
                shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adding another account while the report records are open still lists each report once. */
    @Test
    public void reportRecordsShowEachReportOnceAfterAnAccountIsAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity records = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        ViewGroup list = records.findViewById(R.id.record_list);
        waitUntil(() -> list.getChildCount() > 0);
        // Keeps the current row so the test can tell when the list has been rebuilt.
        View firstRow = list.getChildAt(0);
        // An account of another type is added while the screen is open; this reaches the screen as
        // an account change.
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice@mail", "com.example.mail"));
        // The list is fetched again; its rows are rebuilt.
        waitUntil(() -> list.getChildAt(list.getChildCount() - 1) != firstRow);
        // Lets any rows still being posted land before counting.
        shadowOf(Looper.getMainLooper()).idle();

        // Still one row after the refetch means the rebuilt list replaced the old rows instead of
        // adding to them.
        assertEquals(1, list.getChildCount());
        assertEquals("Report on a chat answer", text((ViewGroup) list.getChildAt(0), R.id.setting_item_title));
    }

    @Test
    public void appealRecordsListTheUsersAppealsAndOpenOne() throws Exception {
        Activity records = Robolectric.buildActivity(AppealRecordActivity.class).setup().get();
        ViewGroup list = records.findViewById(R.id.record_list);
        waitUntil(() -> list.getChildCount() > 0);

        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(AppealInfoActivity.class.getName(), next.getComponent().getClassName());
        // The info activity is built from the captured intent, and it shows the appeal's content
        // straight from that intent without waiting.
        Activity info = Robolectric.buildActivity(AppealInfoActivity.class, next).setup().get();
        assertEquals("My post was removed by mistake.",
                ((TextView) info.findViewById(R.id.report_content)).getText().toString());
    }
}
