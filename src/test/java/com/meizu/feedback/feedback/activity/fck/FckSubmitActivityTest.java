/*
 * Each test drives the feedback form through FeedbackWalk steps against a local server. Every test
 * gets its own server with alice signed in, started before it and stopped after it. The stop also
 * closes every screen the test opened. The tests check several outcomes of the form: a kept draft,
 * the image and log uploads, a caller that names no category, and a send with nothing typed.
 * Outcomes are checked on the screens that follow the form and on the server itself, through its
 * detail URL and records("0").
 */
package com.meizu.feedback.feedback.activity.fck;

import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.confirmLatestDialog;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.fillAndSend;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.next;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.openCategoryPicker;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.records;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.send;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.serveAliceSignedIn;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.shows;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.tap;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.meizu.feedback.R;
import com.meizu.feedback.utils.FeedbackConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.draft.DraftDbHelper;
import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** The feedback form: its uploads, its draft box, an outside caller, refusing an empty feedback. */
@RunWith(RobolectricTestRunner.class)
public class FckSubmitActivityTest {
    /**
     * Replaced for each test in startServer and stopped in stopServer, so no test sees another's
     * server.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // serveAliceSignedIn also points FeedbackConfig.BACKEND_PROPERTY at this server's port and
        // zeroes the tap throttles, so the first tap of a test is not dropped.
        server = serveAliceSignedIn();
    }

    @After
    public void stopServer() {
        // Screens are closed newest first before the server goes down, so none of them reacts to
        // the next test's events.
        FeedbackWalk.stop(server);
    }

    /**
     * Reads the form's content box as plain text; the draft test compares a reopened form through
     * it.
     */
    private static String content(FckSubmitActivity form) {
        return ((EditText) form.findViewById(R.id.content_edit)).getText().toString();
    }

    @Test
    public void aDraftKeptOnLeavingOpensFromTheDraftBoxAndDeletes() {
        // next(picker, "Account") taps the Account category and builds the form that the tap
        // starts.
        FckSubmitActivity form = next(openCategoryPicker(), "Account");
        ((EditText) form.findViewById(R.id.content_edit)).setText("Charging stops at eighty percent");
        // Leaving with text typed raises a dialog instead of closing at once; its positive button
        // keeps the text as a draft.
        form.onBackPressed();
        confirmLatestDialog();          // leave, keeping a draft
        assertTrue(form.isFinishing());

        MyFeedbackActivity mine = next(form);
        // The draft count line is expected to read as a single draft, formatted with "1".
        String drafts = mine.getString(R.string.draft_count_format, "1");
        // The count appears only after the looper runs; waitFor runs it for up to about ten
        // seconds.
        assertTrue(waitFor(() -> shows(mine, drafts)));
        tap(mine, drafts);
        DraftBoxActivity box = next(mine);
        assertTrue(waitFor(() -> shows(box, "Charging stops at eighty percent")));
        tap(box, "Charging stops at eighty percent");
        FckSubmitActivity reopened = next(box);
        // The reopened form must carry both the typed text and the category title it was saved
        // under.
        assertEquals("Charging stops at eighty percent", content(reopened));
        assertEquals("Account", reopened.getTitle().toString());

        // A long press opens the item's menu, and its delete entry then asks for confirmation in a
        // dialog.
        FeedbackWalk.longPress(box, "Charging stops at eighty percent");
        tap(box, box.getString(R.string.answer_menu_delete));
        // tapInDialog taps the entry of the latest dialog that shows this text.
        FeedbackWalk.tapInDialog(box.getString(R.string.draft_choose_title, "1"));
        // The draft store is read directly, so the check does not depend on what the box still
        // shows.
        assertEquals(0, new DraftDbHelper().getDraftsByType(2).size());
        assertTrue(box.isFinishing());
    }

    @Test
    public void aSentImageAndLogAreKeptUnderTheQuestionAndShowInItsDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8×8 JPEG gives the picked URI a real file on disk to point at.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                gallery.addRow(new Object[]{photo.getPath()});
                return gallery;
            }
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        PackageInfo logDaemon = new PackageInfo();
        logDaemon.packageName = "com.meizu.logreport";
        // Installing a package under the log daemon's name makes the package manager report it as
        // present.
        shadowOf(app.getPackageManager()).installPackage(logDaemon);

        FckSubmitActivity form = next(openCategoryPicker(), "Account");
        AdapterView<?> images = form.findViewById(R.id.image_grid);
        // Clicking grid slot 0 starts the picker. receiveResult then hands that request back as
        // answered with the picked URI.
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // fillAndSend types both fields, taps Send, confirms the log dialog and the mobile-data
        // dialog, and waits for the form to finish.
        fillAndSend(form, "The screen flickers at low brightness", "alice@example.com");

        String question = null;
        // The test runs each service the form started, since nothing else does. question keeps the
        // id from the last intent and stays null if the form started none.
        for (Intent started = shadowOf(form).getNextStartedService(); started != null; started = shadowOf(form).getNextStartedService()) {
            question = started.getStringExtra("question_id");
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand(0, 1) means no flags and start id 1.
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        // The log daemon hands over the zip it made in the system log folder; five seconds later
        // the service collects it.
        File log = new File(Environment.getExternalStorageDirectory(), "Android/log/log.zip");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[]{'P', 'K'});
        app.sendBroadcast(new Intent("com.meizu.logreport.zip_done").putExtra("filename", log.getPath()));
        // Six seconds of looper time covers the five-second delay with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The detail URL is built from the same backend property, alice's token and the question
        // id collected above.
        URL detail = new URL(System.getProperty(FeedbackConfig.BACKEND_PROPERTY) + "/v4/module/qa/detail?access_token=token-alice&qid=" + question);
        // Both names must appear in the same reply. read runs once for each name on every poll.
        assertTrue(waitFor(() -> read(detail).contains("image.jpg") && read(detail).contains("logReport")));

        MyFeedbackActivity mine = next(form);
        assertTrue(waitFor(() -> shows(mine, "The screen flickers at low brightness")));
        FckDetailActivity thread = next(mine, "The screen flickers at low brightness");
        // The detail screen must list image.jpg, the name the detail reply carries, not the local
        // name photo.jpg.
        assertTrue(waitFor(() -> shows(thread, thread.getString(R.string.fck_detail_attachments, "image.jpg"))));
        assertTrue(shows(thread, thread.getString(R.string.fck_detail_log)));
    }

    @Test
    public void onlyALogZipInsideTheSystemLogFolderGoesUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo logDaemon = new PackageInfo();
        logDaemon.packageName = "com.meizu.logreport";
        shadowOf(app.getPackageManager()).installPackage(logDaemon);

        FckSubmitActivity form = next(openCategoryPicker(), "Account");
        fillAndSend(form, "The phone restarts at night", "alice@example.com");
        String question = null;
        for (Intent started = shadowOf(form).getNextStartedService(); started != null; started = shadowOf(form).getNextStartedService()) {
            question = started.getStringExtra("question_id");
            Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
        URL detail = new URL(System.getProperty(FeedbackConfig.BACKEND_PROPERTY) + "/v4/module/qa/detail?access_token=token-alice&qid=" + question);

        // A zip named from outside the system log folder is not taken.
        File elsewhere = new File(app.getCacheDir(), "elsewhere.zip");
        Files.write(elsewhere.toPath(), new byte[]{'P', 'K'});
        app.sendBroadcast(new Intent("com.meizu.logreport.zip_done").putExtra("filename", elsewhere.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Time is moved in two ways: 6 s of looper time above and 8 s of real time here. At least
        // one check has passed by the assertion, whichever clock the check follows.
        Thread.sleep(8000);   // the service looks for the zip every five seconds
        assertFalse(read(detail).contains("logReport"));
        // The refused file is still there, so it was not taken and deleted.
        assertTrue(elsewhere.exists());

        // The zip the log daemon made in the system log folder still goes up.
        File log = new File(Environment.getExternalStorageDirectory(), "Android/log/log.zip");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[]{'P', 'K'});
        app.sendBroadcast(new Intent("com.meizu.logreport.zip_done").putExtra("filename", log.getPath()));
        // At most three waitFor rounds of about ten seconds each run, stopping early once
        // logReport shows.
        for (int i = 0; i < 3 && !read(detail).contains("logReport"); i++) {
            waitFor(() -> read(detail).contains("logReport"));
        }
        assertTrue(read(detail).contains("logReport"));
    }

    /**
     * Fetches the whole reply as UTF-8. An I/O failure becomes an AssertionError, so read can run
     * inside the BooleanSupplier lambdas, which cannot throw checked exceptions.
     */
    private static String read(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anOutsideCallerWithoutACategoryIsAskedForOne() {
        Bundle extras = new Bundle();
        extras.putString("appName", "Notes");
        Intent intent = new Intent("com.meizu.feedback.feedback.activity.FckSubmitActivity.APP_OTHER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras);
        // open builds the form straight from the intent, with no category picked on the way in.
        FckSubmitActivity form = FeedbackWalk.open(FckSubmitActivity.class, intent);
        ((EditText) form.findViewById(R.id.content_edit)).setText("Notes loses what I typed");
        ((EditText) form.findViewById(R.id.contact_edit)).setText("alice@example.com");
        // pause waits longer than the tap throttles, so the Send tap that follows is not dropped.
        FeedbackWalk.pause();
        send(form).performClick();
        confirmLatestDialog();          // send the system logs too

        ArrayList<View> error = new ArrayList<>();
        // Collects the views under the category widget that show the error text; exactly one must
        // do so.
        form.findViewById(R.id.category_widget).findViewsWithText(error, form.getString(R.string.feedback_category_err), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, error.size());
        assertFalse(form.isFinishing());
        assertEquals(1, records("0").size());  // only the feedback alice had before
    }

    @Test
    public void anEmptyFeedbackIsNotSent() {
        FckSubmitActivity form = next(openCategoryPicker(), "Account");

        // With nothing typed, the Send text starts out disabled.
        assertFalse(send(form).findViewById(R.id.submit_text).isEnabled());
        // before may be null if no dialog has been shown yet; assertSame compares against whatever
        // it holds.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        send(form).performClick();
        // Runs any work the click posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is still the same object, so the click opened no new dialog.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(form.isFinishing());
        // No upload service was started.
        assertNull(shadowOf(form).getNextStartedService());
        assertEquals(1, records("0").size());
    }
}
