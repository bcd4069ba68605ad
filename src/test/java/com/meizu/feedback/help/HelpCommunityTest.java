/*
 * Tests the help community. Some tests load channels and search history through their presenters;
 * others open real screens from the help center to subscribe to channels, ask, answer, report,
 * praise and adopt, page through My questions, and see how screens cope with the backend out of
 * reach. One StandInServer serves the class from the shared data object, and tests read that
 * object to check what the app sent: subscriptions, answers, askReports and asks. After each test
 * the screens close and the user signs out. Tests that make the server unreachable restore the
 * backend property in finally, and the paging test removes the asks it added.
 */
package com.meizu.feedback.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.activity.HelpListPageActivity;
import com.meizu.feedback.help.entity.AskListInfo;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.HelpSearchInfo;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.FeedbackConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import contract.ChannelListener;
import contract.SearchView;
import feedback.presenter.ChannelPresenter;
import feedback.presenter.HelpListPagePresenter;
import feedback.presenter.HelpSearchHistoryPresenter;
import feedback.presenter2.SearchPresenter;
import fragment.ChannelFragment;
import fragment.MyAnswerListFragment;
import fragment.MyAskListFragment;
import listener.ChannelEventListener;
import recycler.BaseRecyclerAdapter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The help community's channels and search history, as their presenters load and keep them. */
@RunWith(RobolectricTestRunner.class)
public class HelpCommunityTest {
    private static JsonObject data;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        data = StandInServer.loadData();
        server = new StandInServer(data);
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @After
    public void closeScreens() {
        StartApp.closeScreensAndSignOut();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * Polls at most 200 rounds, each moving the main looper 50 ms and sleeping 20 ms, and returns
     * quietly on timeout, leaving the failure to the asserts.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Maps ChannelInfo items to their names so whole lists can be compared with assertEquals.
     */
    private static List<String> names(List channels) {
        List<String> names = new ArrayList<>();
        for (Object channel : channels) {
            names.add(((ChannelInfo) channel).getName());
        }
        return names;
    }

    @Test
    public void helpListShowsTheSelectedChannelsAndKeepsThemForTheNextVisit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List> shown = new AtomicReference<>();
        ChannelListener page = new ChannelListener() {
            @Override
            public void onChannelsUpdated(List channels, boolean ignoreEqual) {
                // Stores a copy so later changes to the presenter's list do not change what is
                // asserted.
                shown.set(new ArrayList(channels));
            }

            @Override
            public void OnTokenError() {
            }
        };
        HelpListPagePresenter presenter = new HelpListPagePresenter(activity, page, null);
        presenter.loadChannels();
        waitUntil(() -> shown.get() != null);

        assertEquals(Arrays.asList("Recommended", "System", "Camera"), names(shown.get()));
        // Channels the user has not selected come back through getOtherChannels, not through the
        // listener.
        assertEquals(Arrays.asList("Network"), names(presenter.getOtherChannels()));
        // The next visit starts from the kept channels before the server answers.
        HelpListPagePresenter next = new HelpListPagePresenter(activity, page, null);
        // The new presenter never calls loadChannels, so any selected channels it has come from
        // what the first presenter kept.
        waitUntil(() -> !next.getSelectedChannels().isEmpty());
        assertEquals(Arrays.asList("Recommended", "System", "Camera"), names(next.getSelectedChannels()));
    }

    @Test
    public void channelPageSplitsTheUsersChannelsFromTheOthers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List> mine = new AtomicReference<>();
        AtomicReference<List> others = new AtomicReference<>();
        new ChannelPresenter(activity, new ChannelEventListener() {
            @Override
            public void showChannels(List channels) {
                mine.set(new ArrayList(channels));
            }

            @Override
            public void showOtherChannels(List channels) {
                others.set(new ArrayList(channels));
            }
        }).loadChannels();
        // Waits for the other channels; both lists are asserted once those have arrived.
        waitUntil(() -> others.get() != null);

        assertEquals(Arrays.asList("Recommended", "System", "Camera"), names(mine.get()));
        assertEquals(Arrays.asList("Network"), names(others.get()));
    }

    @Test
    public void helpSearchKeepsItsHistoryApartFromTheGeneralSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List> helpHistory = new AtomicReference<>();
        AtomicReference<List> generalHistory = new AtomicReference<>();
        // A search hit built with Gson from JSON holding the ask id, category and title that the
        // test reads back.
        HelpSearchInfo found = new com.google.gson.Gson().fromJson(
                "{\"askId\":702,\"categoryName\":\"System\",\"title\":\"How do I change the font size?\"}", HelpSearchInfo.class);

        // This presenter's view stores history into a reference the test never reads.
        HelpSearchHistoryPresenter search = new HelpSearchHistoryPresenter(activity, view(new AtomicReference<>()));
        search.saveSearchHistory(found);
        search.onVisibilityChanged(true);
        // Saving is handed to a background writer; a new screen reads the history back.
        waitUntil(() -> {
            // Each poll builds a new presenter and calls onVisibilityChanged(false), which here
            // hands the stored history to updateHistoryKeywords; a fresh presenter each time
            // rereads what the background writer has saved so far.
            new HelpSearchHistoryPresenter(activity, view(helpHistory)).onVisibilityChanged(false);
            return helpHistory.get() != null && !helpHistory.get().isEmpty();
        });
        // SearchPresenter is the general search; its empty history shows the help search keeps its
        // entries elsewhere.
        new SearchPresenter(activity, view(generalHistory)).onVisibilityChanged(false);
        waitUntil(() -> generalHistory.get() != null);

        assertEquals(1, helpHistory.get().size());
        // The kept entry is a string that parseSearchLabel turns back into a label: askId 702
        // becomes the label id and the title becomes the label name.
        SearchLabelInfo record = search.parseSearchLabel((String) helpHistory.get().get(0));
        assertEquals(702, record.getLabelId());
        assertEquals("How do I change the font size?", record.getLabelName());
        assertTrue(generalHistory.get().isEmpty());
    }

    /**
     * The view records only the history keywords; hot search labels are ignored.
     */
    private static SearchView view(AtomicReference<List> history) {
        return new SearchView() {
            @Override
            public void setHotSearchLabelView(List labels) {
            }

            @Override
            public void updateHistoryKeywords(List historyKeywords) {
                history.set(historyKeywords);
            }
        };
    }

    /** The help center's help community entry: the help list with its channel tabs. */
    private static HelpListPageActivity helpList(MainActivity center) throws Exception {
        // nav_item_1 opens the help list.
        StartApp.tap(center.findViewById(R.id.nav_item_1));
        HelpListPageActivity page = (HelpListPageActivity) StartApp.next(center);
        // Tabs appear only once channels are loaded, so the caller gets a page with its tabs in
        // place.
        StartApp.waitUntil(() -> page.getSupportActionBar().getTabCount() > 0);
        return page;
    }

    private static List<String> tabs(HelpListPageActivity page) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < page.getSupportActionBar().getTabCount(); i++) {
            tabs.add(page.getSupportActionBar().getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /** The channel panel that the tab bar's collapse button opens (and, tapped again, closes). */
    private static View channelPanel(HelpListPageActivity page) {
        ((flyme.support.v7.app.ActionBar) page.getSupportActionBar()).k().getCollapseButton().performClick();
        // Idling lets the popup window show before its content view is read.
        StartApp.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the channel in one grid of the panel; it moves to the other grid as its animation ends. */
    private static void moveChannel(View panel, int from, int to, String name) {
        GridView channels = panel.findViewById(from);
        GridView target = panel.findViewById(to);
        // The target grid's count before the tap; the move is done once that count grows.
        int before = target.getAdapter().getCount();
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (name.equals(((TextView) channels.getChildAt(i).findViewById(R.id.channel_item_title)).getText().toString())) {
                // Only laid-out children are searched, so the channel must be visible in its grid.
                channels.performItemClick(channels.getChildAt(i), i, 0);
                StartApp.waitUntil(() -> target.getAdapter().getCount() > before);
                return;
            }
        }
        // Fails when no visible child of the grid has that title.
        throw new AssertionError("no channel " + name);
    }

    private static String subscribed() {
        // The server keeps each user's subscribed channel ids under subscriptions; this returns
        // them as JSON text such as [2,4].
        return data.getAsJsonObject("subscriptions").get("alice").toString();
    }

    @Test
    public void aChannelIsSubscribedAndUnsubscribedInTheHelpListsChannelPanel() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        HelpListPageActivity page = helpList(center);
        View panel = channelPanel(page);
        moveChannel(panel, R.id.unadded_channel_grid, R.id.added_channel_grid, "Network");
        // Calling channelPanel again taps the collapse button a second time and closes the panel;
        // the test then waits for the server to store the subscriptions.
        channelPanel(page);
        StartApp.waitUntil(() -> data.has("subscriptions"));
        // Three ids are stored after the one channel is added.
        assertEquals("[2,3,4]", subscribed());
        // A newly opened help list lists the added channel as its last tab.
        assertEquals(Arrays.asList("Recommended", "System", "Camera", "Network"), tabs(helpList(center)));

        page = helpList(center);
        panel = channelPanel(page);
        // Edit mode is switched on before the added grid is tapped.
        panel.findViewById(R.id.channel_edit_button).performClick();
        // The fixed channel stays, whatever the tap.
        GridView mine = panel.findViewById(R.id.added_channel_grid);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // The count stays at 4 after the first channel is tapped.
        assertEquals(4, mine.getAdapter().getCount());
        moveChannel(panel, R.id.added_channel_grid, R.id.unadded_channel_grid, "Camera");
        channelPanel(page);
        // Removing one channel leaves two stored ids once the panel closes.
        StartApp.waitUntil(() -> subscribed().equals("[2,4]"));
        assertEquals("[2,4]", subscribed());
        assertEquals(Arrays.asList("Recommended", "System", "Network"), tabs(helpList(center)));
    }

    /** The user center's "my questions and answers" list of the kind (MyAnswerListFragment or MyAskListFragment). */
    private static RecyclerView mine(MainActivity center, Class<? extends Fragment> kind) throws Exception {
        // Menu item 2 of the help center opens the user center.
        shadowOf(center).clickMenuItem(2);
        Activity user = StartApp.next(center);
        ListView entries = user.findViewById(R.id.user_center_list);
        StartApp.waitUntil(() -> entries.getCount() > 2);
        // Position 2 of the user center list opens My questions and answers; passing a null view
        // is enough, since performItemClick only forwards it to the listener.
        entries.performItemClick(null, 2, 0);
        FragmentActivity mine = (FragmentActivity) StartApp.next(user);
        // Both list fragments live in the same activity, so the one whose class matches kind is
        // chosen.
        for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(page)) {
                RecyclerView rows = page.getView().findViewById(R.id.load_more_recycler_view);
                StartApp.waitUntil(() -> rows.getChildCount() > 1);
                return rows;
            }
        }
        throw new AssertionError("no " + kind);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuestionIsAnsweredAndReportedFromItsDetailAndTheAnswerIsInMyAnswers() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        ListView newest = center.findViewById(R.id.list_view);
        // Starts after the header rows so that every item read is an AskListInfo; the loop goes on
        // after the click, which later rows do not match.
        for (int row = newest.getHeaderViewsCount(); row < newest.getCount(); row++) {
            if ("Hotspot turns off by itself".equals(((AskListInfo) newest.getItemAtPosition(row)).getTitle())) {
                StartApp.settle();
                newest.performItemClick(null, row, 0);
            }
        }
        HelpDetailActivity detail = (HelpDetailActivity) StartApp.next(center);
        ListView answers = detail.findViewById(R.id.help_detail_answers);
        StartApp.waitUntil(() -> detail.findViewById(R.id.help_detail_answer_bar).getVisibility() == View.VISIBLE);
        // The answer count before sending, so the test can check that exactly one answer is added.
        int before = data.getAsJsonArray("answers").size();
        // An empty answer is not sent.
        detail.findViewById(R.id.help_detail_answer_send).performClick();
        assertEquals(detail.getString(R.string.help_answer_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.help_detail_answer_input)).setText("Turn off the hotspot's timeout.");
        detail.findViewById(R.id.help_detail_answer_send).performClick();
        // The new answer is read from the list's second child.
        StartApp.waitUntil(() -> answers.getChildCount() > 1);
        assertEquals(before + 1, data.getAsJsonArray("answers").size());
        assertEquals("Turn off the hotspot's timeout.", text(answers.getChildAt(1), R.id.answer_content_text));

        // Menu item 3 opens the dialog of report reasons.
        shadowOf(detail).clickMenuItem(3);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Picks the second reason in the list.
        reasons.performItemClick(reasons.getChildAt(1), 1, 0);
        StartApp.waitUntil(() -> detail.getString(R.string.REPORT_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the report as JSON holding the ask id, the reason id and the reporter.
        assertEquals("{\"askId\":704,\"reasonId\":2,\"reporter\":\"alice\"}", data.getAsJsonArray("askReports").get(0).toString());
        assertEquals(detail.getString(R.string.REPORT_SUCCESS), ShadowToast.getTextOfLatestToast());

        // The new answer is the first row in My answers.
        RecyclerView myAnswers = mine(center, MyAnswerListFragment.class);
        assertEquals("Hotspot turns off by itself", text(myAnswers.getChildAt(0), R.id.answer_title));
        assertEquals("Turn off the hotspot's timeout.", text(myAnswers.getChildAt(0), R.id.answer_content));
    }

    @Test
    public void theAskerPraisesAndAdoptsAnAnswerToTheirQuestion() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        RecyclerView myQuestions = mine(center, MyAskListFragment.class);
        assertEquals("The phone gets warm while charging", text(myQuestions.getChildAt(0), R.id.ask_title));
        myQuestions.getChildAt(0).performClick();
        // The list's context is the activity holding it, and the detail is started from that
        // activity.
        HelpDetailActivity detail = (HelpDetailActivity) StartApp.next((Activity) myQuestions.getContext());
        ListView answers = detail.findViewById(R.id.help_detail_answers);
        StartApp.waitUntil(() -> answers.getChildCount() > 1);
        View answer = answers.getChildAt(1);
        // The praise is tapped and the adopt button is then tapped and confirmed with the dialog's
        // positive button.
        answer.findViewById(R.id.praise_layout).performClick();
        StartApp.tap(answer.findViewById(R.id.adopt_button));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Holds the server's first stored answer, so the wait sees its praise count reach 4 and
        // its adoptType field appear.
        JsonObject bobs = data.getAsJsonArray("answers").get(0).getAsJsonObject();
        StartApp.waitUntil(() -> bobs.get("supports").getAsInt() == 4 && bobs.has("adoptType"));
        assertEquals(4, bobs.get("supports").getAsInt());
        assertEquals(1, bobs.get("adoptType").getAsInt());

        // Read again, the answer is adopted (no more adopting) and counts the praise.
        HelpDetailActivity again = StartApp.open(HelpDetailActivity.class, detail.getIntent());
        ListView reread = again.findViewById(R.id.help_detail_answers);
        StartApp.waitUntil(() -> reread.getChildCount() > 1);
        assertEquals("4", text(reread.getChildAt(1), R.id.praise_count));
        // Once adopted, the answer offers no adopt button.
        assertEquals(View.GONE, reread.getChildAt(1).findViewById(R.id.adopt_button).getVisibility());
        assertEquals(View.VISIBLE, reread.getChildAt(1).findViewById(R.id.answer_divider_top).getVisibility());
    }

    @Test
    public void aQuestionAskedFromTheHelpListIsTheHelpCentersNewest() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        HelpListPageActivity page = helpList(center);
        shadowOf(page).clickMenuItem(2);
        Activity ask = StartApp.next(page);
        // Submitting with an empty title shows the ask_empty_title toast.
        ask.findViewById(R.id.ask_submit).performClick();
        assertEquals(ask.getString(R.string.ask_empty_title), ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ask_title_input)).setText("Can I schedule dark mode?");
        ((EditText) ask.findViewById(R.id.ask_content_input)).setText("I want it on at night only.");
        ask.findViewById(R.id.ask_submit).performClick();
        // The form finishes once the question is accepted.
        StartApp.waitUntil(ask::isFinishing);
        // Checks that the stored ask holds the title, content and author, in that order, in its
        // JSON text.
        assertTrue(data.getAsJsonArray("asks").toString().contains("\"title\":\"Can I schedule dark mode?\",\"content\":\"I want it on at night only.\",\"authorName\":\"alice\""));

        ListView newest = StartApp.helpCenterSignedIn("alice").findViewById(R.id.list_view);
        // The row is built straight from the adapter at the first position after the headers, so
        // the check does not need laid-out children.
        assertEquals("Can I schedule dark mode?", text(newest.getAdapter().getView(newest.getHeaderViewsCount(), null, newest), R.id.ask_item_title));
    }

    @Test
    public void aFurtherPageOfMyQuestionsLeavesTheListOpenForMore() throws Exception {
        // Alice has asked three pages of questions.
        JsonArray asks = data.getAsJsonArray("asks");
        int shipped = asks.size();
        // Adds 28 copies of the first ask with new ids and titles; each keeps the first ask's
        // other fields, its author included.
        for (int i = 0; i < 28; i++) {
            JsonObject ask = asks.get(0).getAsJsonObject().deepCopy();
            ask.addProperty("askId", 800 + i);
            ask.addProperty("title", "Question " + i);
            asks.add(ask);
        }
        try {
            MainActivity center = StartApp.helpCenterSignedIn("alice");
            RecyclerView myQuestions = mine(center, MyAskListFragment.class);
            BaseRecyclerAdapter rows = (BaseRecyclerAdapter) myQuestions.getAdapter();
            // Scrolled to the end of the first page, the list asks for the next one.
            myQuestions.scrollToPosition(rows.getItemCount() - 1);
            // The first page holds 10 questions, and the next page brings the total to 20.
            StartApp.waitUntil(() -> rows.getDataSize() > 10);
            assertEquals(20, rows.getDataSize());
            // The page came in time, so no "no more" footer turns up later: the list has more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // No footer has been added, so the list stays open for more.
            assertEquals(0, rows.getFooterCount());
        } finally {
            // Removes the added asks from the end in finally, so later tests see the list they
            // started with.
            while (asks.size() > shipped) {
                asks.remove(asks.size() - 1);
            }
        }
    }

    @Test
    public void aQuestionAskedWhileTheServerIsOutOfReachIsReportedNotSentAndTheFormStaysOpen() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        HelpListPageActivity page = helpList(center);
        shadowOf(page).clickMenuItem(2);
        Activity ask = StartApp.next(page);
        ((EditText) ask.findViewById(R.id.ask_title_input)).setText("Can I schedule dark mode?");
        // The backend is switched only after the form is open and filled, so only the submission
        // fails.
        String backend = StartApp.serverOutOfReach();
        try {
            ask.findViewById(R.id.ask_submit).performClick();
            String notSent = ask.getString(R.string.submit_failed_title);
            StartApp.waitUntil(() -> notSent.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(notSent, ShadowToast.getTextOfLatestToast());
            // On failure the form stays open.
            assertFalse(ask.isFinishing());
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }

    @Test
    public void anAnswerSentWhileTheServerIsOutOfReachIsReportedNotSentAndKeptInItsBox() throws Exception {
        StartApp.helpCenterSignedIn("alice");
        HelpDetailActivity detail = StartApp.open(HelpDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpDetailActivity.class).putExtra("ask_id", 704));
        StartApp.waitUntil(() -> detail.findViewById(R.id.help_detail_answer_bar).getVisibility() == View.VISIBLE);
        EditText input = detail.findViewById(R.id.help_detail_answer_input);
        input.setText("Turn off the hotspot's timeout.");
        String backend = StartApp.serverOutOfReach();
        try {
            detail.findViewById(R.id.help_detail_answer_send).performClick();
            String notSent = detail.getString(R.string.submit_failed_title);
            StartApp.waitUntil(() -> notSent.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(notSent, ShadowToast.getTextOfLatestToast());
            // The failed answer stays in the input box.
            assertEquals("Turn off the hotspot's timeout.", input.getText().toString());
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }

    /** Waits for the list page's loading cover to go, and checks that the page then lists nothing. */
    private static void stopsLoadingAndListsNothing(Fragment page) throws Exception {
        View loading = page.getView().findViewById(R.id.loading_status_view);
        StartApp.waitUntil(() -> loading.getVisibility() == View.GONE);
        // The fragment's class name is the assert message, so a failure shows which page it was.
        assertEquals(page.getClass().getSimpleName(), View.GONE, loading.getVisibility());
        RecyclerView rows = page.getView().findViewById(R.id.load_more_recycler_view);
        // With the server out of reach, nothing is listed.
        assertEquals(0, ((BaseRecyclerAdapter) rows.getAdapter()).getDataSize());
    }

    @Test
    public void theHelpListsChannelsOpenedWhileTheServerIsOutOfReachStopLoading() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        // The first visit keeps the channels, so the next one has its tabs without the server.
        helpList(center).finish();
        String backend = StartApp.serverOutOfReach();
        try {
            // The tabs come from the channels kept on the first visit, since helpList waits for
            // tabs.
            HelpListPageActivity page = helpList(center);
            int channels = 0;
            for (Fragment channel : page.getSupportFragmentManager().getFragments()) {
                if (channel instanceof ChannelFragment) {
                    stopsLoadingAndListsNothing(channel);
                    channels++;
                }
            }
            // At least one channel fragment must be checked, so the loop cannot pass with no
            // pages.
            assertTrue(channels > 0);
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }

    @Test
    public void myQuestionsAndAnswersOpenedWhileTheServerIsOutOfReachStopLoading() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        shadowOf(center).clickMenuItem(2);
        Activity user = StartApp.next(center);
        ListView entries = user.findViewById(R.id.user_center_list);
        // The user center loads before the backend is switched, so only the My questions and
        // answers screen meets the unreachable server.
        StartApp.waitUntil(() -> entries.getCount() > 2);
        String backend = StartApp.serverOutOfReach();
        try {
            entries.performItemClick(null, 2, 0);
            FragmentActivity mine = (FragmentActivity) StartApp.next(user);
            int lists = 0;
            for (Fragment page : mine.getSupportFragmentManager().getFragments()) {
                if (page instanceof MyAnswerListFragment || page instanceof MyAskListFragment) {
                    stopsLoadingAndListsNothing(page);
                    lists++;
                }
            }
            // Both the answer list and the question list must be found and checked.
            assertEquals(2, lists);
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }
}
