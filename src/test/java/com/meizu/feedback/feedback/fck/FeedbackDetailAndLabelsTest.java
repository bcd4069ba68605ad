/*
 * Tests My feedback, a record's detail and the label picker against a StandInServer that
 * FeedbackWalk starts with a signed-in user before each test and stops after it. Some tests drive
 * the presenters directly, giving them small views that copy what they receive into
 * AtomicReferences and polling with FeedbackWalk.waitFor. Others walk the real screens, starting
 * at the category picker. Presenters here get onRefresh before init, the order openDetail also
 * keeps. Tests that change server state, by deleting, rating or replying to record 501, check the
 * change by reading it back through FckHistoryNetData or a newly opened screen.
 */
package com.meizu.feedback.feedback.fck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.fck.FckCategoryActivity;
import com.meizu.feedback.feedback.activity.fck.FckDetailActivity;
import com.meizu.feedback.feedback.activity.fck.FckSubmitActivity;
import com.meizu.feedback.feedback.activity.fck.FeedbackWalk;
import com.meizu.feedback.feedback.activity.fck.MyFeedbackActivity;
import com.meizu.feedback.feedback.entity.fck.FckDetailInfo;
import com.meizu.feedback.feedback.entity.fck.FckLabelInfo;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.feedback.presenter.fck.FckDetailPresenter;
import com.meizu.feedback.feedback.presenter.fck.FckHistoryPresenter;
import com.meizu.feedback.feedback.presenter.fck.FckLabelPresenter;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.utils.FeedbackConfig;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.net.feedback.FckHistoryNetData;
import backend.StandInServer;
import contract.FeedbackListView;
import contract.LabelView;
import view.FckDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My feedback, a record's detail and the label picker, walked from the category picker or through their presenters. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDetailAndLabelsTest {
    private StandInServer server;
    /**
     * A plain Activity, built fresh for each test, that serves only as the context the presenters
     * need.
     */
    private Activity activity;

    @Before
    public void signInAndStartServer() throws Exception {
        server = FeedbackWalk.serveAliceSignedIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        FeedbackWalk.stop(server);
    }

    /** Records what the presenter tells the detail screen. */
    private static class DetailScreen implements FckDetailView {
        /**
         * The AtomicReferences hand values set in presenter callbacks to the test thread that
         * polls them; null means nothing has arrived yet.
         */
        final AtomicReference<List> thread = new AtomicReference<>();
        final AtomicReference<String> title = new AtomicReference<>();
        final AtomicReference<Integer> removed = new AtomicReference<>();

        /**
         * Keeps a copy of the list only, so later changes the presenter makes to its own list do
         * not alter what the test asserts; the counts passed with it are ignored.
         */
        @Override public void updateView(List infos, int eva, int reply, int evaResult, int logStatus, int logType) {
            thread.set(new ArrayList(infos));
        }
        @Override public void setTitleText(String text) { title.set(text); }
        @Override public void removeItem(int questionId) { removed.set(questionId); }
        /**
         * The remaining callbacks do nothing, since these tests check only the thread, the title
         * and the removed id.
         */
        @Override public void showSubmitLoading() { }
        @Override public void showLoading() { }
        @Override public void showThankYou() { }
        @Override public void showEvaluated(int value) { }
        @Override public void updateUI(List list) { }
        @Override public void updateHeadUI(DataSupportBase headInfo) { }
        @Override public void onErrorCode(int code) { }
        @Override public void OnTokenError() { }
    }

    /**
     * Puts the record id under question_id, refreshes, then inits, and returns the presenter so
     * the caller can act on the same record afterwards.
     */
    private FckDetailPresenter openDetail(DetailScreen screen, int qid) {
        Bundle args = new Bundle();
        args.putInt("question_id", qid);
        FckDetailPresenter presenter = new FckDetailPresenter(activity, screen, args);
        presenter.onRefresh();
        presenter.init();
        return presenter;
    }

    @Test
    public void myFeedbackListsOnlyTheSignedInUsersRecordsOfTheType() throws Exception {
        AtomicReference<List> shown = new AtomicReference<>();
        Bundle args = new Bundle();
        // Type 2 selects which of the user's records the presenter asks for; in the server's data
        // exactly one matches, record 501.
        args.putInt("type", 2);
        FckHistoryPresenter presenter = new FckHistoryPresenter(activity, new FeedbackListView() {
            @Override public void updateUI(List list) { shown.set(new ArrayList(list)); }
            @Override public void onDeleteSuccess(List records) { }
            @Override public void updateHeadUI(DataSupportBase headInfo) { }
            @Override public void onErrorCode(int code) { }
            @Override public void OnTokenError() { }
        }, args);
        presenter.onRefresh();
        presenter.init();
        // The callback stores a copy, so the wait ends on the first delivery even when that
        // delivery is an empty list.
        FeedbackWalk.waitFor(() -> shown.get() != null);

        assertEquals(1, shown.get().size());
        MyFeedbackInfo record = (MyFeedbackInfo) shown.get().get(0);
        assertEquals(501, record.getQid());
        // hasUnread reports 1 because record 501 starts unread, the same state
        // openingAnUnreadRecordMarksItRead sees as a dot of 1.
        assertEquals(1, presenter.hasUnread());
    }

    @Test
    public void myFeedbackDetailShowsTheQuestionThenTheReplies() throws Exception {
        DetailScreen screen = new DetailScreen();
        openDetail(screen, 501);
        FeedbackWalk.waitFor(() -> screen.thread.get() != null);

        List thread = screen.thread.get();
        // The question comes first, marked with isQuestioner 1, and is followed by one reply
        // marked 0.
        assertEquals(2, thread.size());
        FckDetailInfo question = (FckDetailInfo) thread.get(0);
        assertEquals(1, question.getIsQuestioner());
        assertEquals("It restarted twice while charging.", question.getContent());
        assertEquals(0, ((FckDetailInfo) thread.get(1)).getIsQuestioner());
        assertEquals("System", screen.title.get());
    }

    @Test
    public void deletingARecordRemovesItOnTheServer() throws Exception {
        DetailScreen screen = new DetailScreen();
        FckDetailPresenter presenter = openDetail(screen, 501);
        FeedbackWalk.waitFor(() -> screen.thread.get() != null);

        // Deleting through the same presenter makes the screen's removeItem report the id, which
        // the next wait watches for.
        presenter.deleteHistoryRecord(501);
        FeedbackWalk.waitFor(() -> screen.removed.get() != null);
        assertEquals(Integer.valueOf(501), screen.removed.get());

        AtomicReference<List> records = new AtomicReference<>();
        // A separate FckHistoryNetData request with "0" asks the server again, so the check does
        // not rest on the presenter's own list.
        new FckHistoryNetData().loadData(data -> records.set((List) data), "0");
        FeedbackWalk.waitFor(() -> records.get() != null);
        for (Object record : records.get()) {
            assertTrue(((MyFeedbackInfo) record).getQid() != 501);
        }
    }

    /** My feedback as the category picker's menu opens it. */
    private static MyFeedbackActivity openMyFeedback() {
        FckCategoryActivity picker = FeedbackWalk.openCategoryPicker();
        // Menu item 2 of the picker opens My feedback.
        shadowOf(picker).clickMenuItem(2);
        MyFeedbackActivity mine = FeedbackWalk.next(picker);
        // Waiting for the record's text means the list has loaded before the caller taps it.
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(mine, "It restarted twice while charging.")));
        return mine;
    }

    private static MyFeedbackInfo record501() {
        // FeedbackWalk.records fetches from the server on each call, so a lambda that polls
        // record501 sees the server's later changes.
        for (Object record : FeedbackWalk.records("0")) {
            if (((MyFeedbackInfo) record).getQid() == 501) {
                return (MyFeedbackInfo) record;
            }
        }
        throw new AssertionError("501 is gone");
    }

    @Test
    public void openingAnUnreadRecordMarksItRead() throws Exception {
        assertEquals(1, record501().getDot());
        FckDetailActivity detail = FeedbackWalk.next(openMyFeedback(), "It restarted twice while charging.");
        assertEquals(501, detail.getIntent().getIntExtra("question_id", 0));
        // The dot is cleared on the server once the detail opens, so the test polls until it reads
        // 0.
        assertTrue(FeedbackWalk.waitFor(() -> record501().getDot() == 0));
    }

    /** With the server out of reach, My feedback still shows how many drafts the user kept. */
    @Test
    public void myFeedbackShowsTheKeptDraftCountWhenTheServerIsOutOfReach() throws Exception {
        // Choosing the Account category opens the submit form.
        FckSubmitActivity form = FeedbackWalk.next(FeedbackWalk.openCategoryPicker(), "Account");
        ((EditText) form.findViewById(R.id.content_edit)).setText("Charging stops at eighty percent");
        // Going back with text in the form brings up the keep-draft dialog that
        // confirmLatestDialog answers below.
        form.onBackPressed();
        // A socket bound to port 0 and closed at once leaves a port with nothing listening, so
        // every load after the backend switch fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        FeedbackWalk.confirmLatestDialog(); // leave, keeping a draft: My feedback opens
        MyFeedbackActivity mine = FeedbackWalk.next(form);
        // The expected text is the draft-count string formatted for one kept draft.
        String drafts = mine.getString(R.string.draft_count_format, "1");
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(mine, drafts)));
    }

    @Test
    public void theDetailTakesARatingAndAReplyThatShowWhenReadBack() throws Exception {
        MyFeedbackActivity mine = openMyFeedback();
        FckDetailActivity detail = FeedbackWalk.next(mine, "It restarted twice while charging.");
        // The helpless button appears only after the detail has loaded, so the wait comes before
        // the tap.
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(detail, detail.getString(R.string.fck_detail_helpless))));
        FeedbackWalk.tap(detail, detail.getString(R.string.fck_detail_helpless));
        FeedbackWalk.tapInDialog(detail.getString(R.string.helpless_menu_first_option));
        // Once the first option is picked, the helpless button is no longer shown.
        assertFalse(FeedbackWalk.shows(detail, detail.getString(R.string.fck_detail_helpless)));
        ((EditText) detail.findViewById(R.id.fck_detail_reply)).setText("It happened again last night.");
        FeedbackWalk.tap(detail, detail.getString(R.string.fck_detail_send));
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(detail, "It happened again last night.")));

        // Opening the record again from the same My feedback list builds a new detail that loads
        // from the server.
        FckDetailActivity readBack = FeedbackWalk.next(mine, "It restarted twice while charging.");
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(readBack, "It happened again last night.")));
        // The read-back shows the rating as the evaluated text formatted with 2 and offers no
        // helpless button.
        assertTrue(FeedbackWalk.shows(readBack, readBack.getString(R.string.fck_detail_evaluated, 2)));
        assertFalse(FeedbackWalk.shows(readBack, readBack.getString(R.string.fck_detail_helpless)));
    }

    @Test
    public void labelPickerListsTheServersLabels() throws Exception {
        AtomicReference<List<FckLabelInfo>> shown = new AtomicReference<>();
        // Starts false so the assert passes only if showNoNetWorkView was never called.
        AtomicReference<Boolean> offline = new AtomicReference<>(false);
        new FckLabelPresenter(activity, new LabelView() {
            @Override public void showLabels(List<FckLabelInfo> labels) { shown.set(labels); }
            @Override public void showNoNetWorkView() { offline.set(true); }
        }).loadLabels();
        FeedbackWalk.waitFor(() -> shown.get() != null);

        assertFalse(offline.get());
        List<String> names = new ArrayList<>();
        for (FckLabelInfo label : shown.get()) {
            names.add(label.getCategoryName());
        }
        assertTrue(names.contains("Crash"));
        // Exactly three labels, one of them Crash.
        assertEquals(3, names.size());
    }
}
