/*
 * Walks the feedback category picker with FeedbackWalk helpers against a server started before
 * each test with a signed-in account. The tests cover a leaf category, a system app child reached
 * through its FAQ list, a third-party app, a consult with a picked label, category search, and two
 * screens opened with the server out of reach. next with a label leads from a screen to the one
 * that label opens, and next without one returns the screen already started. waitFor polls and
 * reports whether its condition came to hold, so each test asserts its result. Every test that
 * sends ends in sendAndFindInMyFeedback, which checks the content came back from the server.
 */
package com.meizu.feedback.feedback.activity.fck;

import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.fillAndSend;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.installNotesApp;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.next;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.openCategoryPicker;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.serveAliceSignedIn;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.shows;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.tap;
import static com.meizu.feedback.feedback.activity.fck.FeedbackWalk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.FeedbackConfig;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category picker as the help centre opens it: each kind of category sends with its id and shows in My feedback. */
@RunWith(RobolectricTestRunner.class)
public class FckCategoryActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = serveAliceSignedIn();
    }

    @After
    public void stopServer() {
        FeedbackWalk.stop(server);
    }

    /** Sends the form, then waits until the My feedback screen it opens lists the content. */
    private static void sendAndFindInMyFeedback(FckSubmitActivity form, String content, String contact) {
        // fillAndSend is expected to leave the form having started My feedback, which next
        // returns; waitFor then polls until the sent content is listed.
        fillAndSend(form, content, contact);
        MyFeedbackActivity mine = next(form);
        assertTrue(waitFor(() -> shows(mine, content)));
    }

    @Test
    public void aLeafCategorySendsWithItsId() {
        FckSubmitActivity form = next(openCategoryPicker(), "Account");
        // The leaf's id travels in the intent that opens the form, and 14 is the id the data gives
        // Account.
        assertEquals(14, form.getIntent().getIntExtra("category_id", 0));
        sendAndFindInMyFeedback(form, "I cannot sign in to my account", "alice@example.com");
    }

    @Test
    public void aSystemAppChildSendsFromItsFaqList() {
        // System problems opens a list of apps, and a child such as Battery opens an FAQ list that
        // offers the submit entry.
        FckSystemAppListActivity systemApps = next(openCategoryPicker(), "System problems");
        FckFaqListActivity faqs = next(systemApps, "Battery");
        // The FAQ list loads before it shows the submit entry, so the test waits for that text.
        assertTrue(waitFor(() -> shows(faqs, faqs.getString(R.string.fck_submit))));
        FckSubmitActivity form = next(faqs, faqs.getString(R.string.fck_submit));
        assertEquals(12, form.getIntent().getIntExtra("category_id", 0));
        sendAndFindInMyFeedback(form, "The battery drains within a few hours", "alice@example.com");
    }

    @Test
    public void aThirdPartyAppSendsUnderItsCategory() throws Exception {
        // Notes must be installed before the picker is opened, so that the apps list can show it.
        installNotesApp();
        FckThirdAppListActivity apps = next(openCategoryPicker(), "Apps");
        assertTrue(waitFor(() -> shows(apps, "Notes")));
        FckSubmitActivity form = next(apps, "Notes");
        assertEquals(13, form.getIntent().getIntExtra("category_id", 0));
        sendAndFindInMyFeedback(form, "Notes loses what I typed", "alice@example.com");
    }

    @Test
    public void aConsultNeedsNoContactAndTakesTheLabelPicked() {
        FckSubmitActivity form = next(openCategoryPicker(), "Questions");
        form.findViewById(R.id.category_widget).performClick();
        // peek leaves the intent queued for next(form), and the same intent is later handed to
        // receiveResult so the form sees the reply to its own request.
        Intent pickLabel = shadowOf(form).peekNextStartedActivity();
        FckLabelActivity labels = next(form);
        assertTrue(waitFor(() -> shows(labels, "Crash")));
        tap(labels, "Crash");
        // Tapping a label finishes the picker with a result. Robolectric does not deliver results,
        // so its code and intent are passed to the form by hand.
        assertTrue(labels.isFinishing());
        shadowOf(form).receiveResult(pickLabel, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertTrue(shows(form, "Crash"));
        // The contact is empty: a consult is expected to send without one.
        sendAndFindInMyFeedback(form, "How do I move my photos to a new phone?", "");
    }

    @Test
    public void searchListsTheCategoriesNamedAndShowsEmptyForNoMatch() {
        FckCategoryActivity picker = openCategoryPicker();
        shadowOf(picker).clickMenuItem(1);
        FckCategorySearchActivity search = next(picker);
        TextView box = search.findViewById(R.id.search_edit_text);
        View empty = search.findViewById(R.id.search_list_empty_view);
        box.setText("battery");
        assertTrue(waitFor(() -> shows(search, "Battery")));
        box.setText("account");
        // Checks both that the new match appears and that the old one is gone, so the results are
        // replaced rather than added to.
        assertTrue(waitFor(() -> shows(search, "Account") && !shows(search, "Battery")));
        box.setText("gearbox");
        // A word matching no category leaves the list empty and shows the empty view.
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSystemAppChildsFaqListWithTheServerOutOfReachStopsLoadingAndStillOffersTheForm() throws Exception {
        FckSystemAppListActivity systemApps = next(openCategoryPicker(), "System problems");
        // Battery is tapped while the server is reachable, and the FAQ list is built only after
        // serverOutOfReach, so only that list's load fails.
        tap(systemApps, "Battery");
        String backend = StartApp.serverOutOfReach();
        try {
            FckFaqListActivity faqs = next(systemApps);
            assertTrue(waitFor(() -> shows(faqs, faqs.getString(R.string.fck_submit))));
            // Even with the load failing, the submit entry is shown and the loading view is gone.
            assertEquals(View.GONE, faqs.findViewById(R.id.loading_status_view).getVisibility());
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }

    @Test
    public void theLabelPickerWithTheServerOutOfReachStopsLoading() throws Exception {
        FckSubmitActivity form = next(openCategoryPicker(), "Questions");
        // The label picker is queued here and built only after the server goes out of reach, so
        // only its load fails.
        form.findViewById(R.id.category_widget).performClick();
        String backend = StartApp.serverOutOfReach();
        try {
            FckLabelActivity labels = next(form);
            View loading = labels.findViewById(R.id.loading_status_view);
            assertTrue(waitFor(() -> loading.getVisibility() == View.GONE));
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }
}
