/*
 * Exercises FaqListActivity against one StandInServer per class, with internet consent stored
 * before each test. The tests cover the first page and paging on scroll, an empty category, an
 * unreachable server, no network followed by a reload, row and menu navigation, and the faq
 * SearchActivity. open builds the list from an intent carrying a request type, category id and
 * name. waitUntil, which FaqCategoryActivityTest also calls, moves the main looper and its clock
 * forward in steps until a condition holds. Replies arrive from background threads as well as the
 * looper, so each check after an action first waits and then asserts.
 */
package com.meizu.feedback.feedback.activity.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import recycler.BaseRecyclerAdapter;

/** An FAQ list on the recycler base: pages from the stand-in server through its presenter. */
@RunWith(RobolectricTestRunner.class)
public class FaqListActivityTest {
    private static StandInServer server;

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
    public void consentGiven() {
        // Stored before each test because every test builds its activity with setup(), and loading
        // starts there.
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
    }

    /**
     * Request type 7 with the given category is what every test here opens, except the
     * out-of-reach test, which loops over types itself.
     */
    static FaqListActivity open(int categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqListActivity.class)
                .putExtra("request_type", 7).putExtra("category_id", categoryId).putExtra("category_name", name);
        return Robolectric.buildActivity(FaqListActivity.class, intent).setup().get();
    }

    /** Runs the main looper, its clock included, until the condition holds or ten seconds pass. */
    static void waitUntil(BooleanSupplier condition) {
        // Runs at most 200 rounds of 50 ms of looper time plus 20 ms of real sleep, and the sleep
        // lets background threads such as server calls deliver between rounds. On timeout it
        // returns without failing, so callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The shadow of this service decides which network the app sees as active.
     */
    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void tapReload(LoadingStatusView status) {
        ArrayList<View> buttons = new ArrayList<>();
        // The reload button is found by its visible text, the loading_status_reload string; the
        // first match is tapped, and get(0) throws if none is shown.
        status.findViewsWithText(buttons, status.getContext().getString(R.string.loading_status_reload), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    @Test
    public void loadsTheFirstPageShowsItsRowsAndPagesOnScroll() {
        FaqListActivity activity = open(4, "Settings");
        RecyclerView list = activity.findViewById(R.id.loader_recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The first page is expected to hold ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_status_view).getVisibility());
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        TextView first = list.getChildAt(0).findViewById(R.id.faqItemTitle);
        assertEquals("Change the ringtone", first.getText().toString());

        // Scrolling to the last row of the first page is expected to request the next page, and
        // the data holds two more FAQs, so the size goes from 10 to 12 and item 11 is the last
        // one.
        list.scrollToPosition(9);
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) list.getAdapter();
        waitUntil(() -> adapter.getDataSize() > 10);
        assertEquals(12, adapter.getDataSize());
        assertEquals("Reset the settings", ((FaqListInfo) adapter.getItem(11)).getTitle());
    }

    @Test
    public void aCategoryWithoutFaqsShowsTheEmptyView() {
        // Category 99 has no FAQs in the server's data, so the list loads empty, and both the
        // empty view and the hidden loading view are checked.
        FaqListActivity activity = open(99, "Nothing");
        waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_status_view).getVisibility());
    }

    /** The reading list, the selected FAQs and a category's list, opened while the server is out of reach, stop loading. */
    @Test
    public void theListsOpenedWithTheServerOutOfReachStopLoadingAndShowTheEmptyView() throws Exception {
        // serverOutOfReach returns the backend address it replaced, which the finally block puts
        // back so later tests reach the server again.
        String backend = StartApp.serverOutOfReach();
        try {
            // Each request type gets its own activity, and the assertion message names the type
            // that failed.
            for (int requestType : new int[]{1, 5, 7}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqListActivity.class)
                        .putExtra("request_type", requestType).putExtra("category_id", 4).putExtra("category_name", "Settings");
                FaqListActivity activity = Robolectric.buildActivity(FaqListActivity.class, intent).setup().get();
                View loading = activity.findViewById(R.id.loading_status_view);
                waitUntil(() -> loading.getVisibility() == View.GONE);
                assertEquals("request type " + requestType, View.GONE, loading.getVisibility());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
            }
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }

    @Test
    public void offlineShowsNoNetworkAndReloadLoadsOnceOnline() {
        // The active network is saved so it can be restored; setting null makes the app see no
        // network at all.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        FaqListActivity activity = open(4, "Settings");
        LoadingStatusView status = activity.findViewById(R.id.loading_status_view);
        waitUntil(() -> status.getStatus() == LoadingStatusView.STATUS_NO_NETWORK);
        assertEquals(LoadingStatusView.STATUS_NO_NETWORK, status.getStatus());

        // Restored before the tap so the reload finds a network; the status turns to loading on
        // the tap itself, before any reply.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        tapReload(status);
        assertEquals(LoadingStatusView.STATUS_LOADING, status.getStatus());
        RecyclerView list = activity.findViewById(R.id.loader_recycler_view);
        waitUntil(() -> status.getVisibility() == View.GONE);
        assertEquals(View.GONE, status.getVisibility());
        assertTrue(list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void aRowOpensTheFaqDetail() {
        FaqListActivity activity = open(4, "Settings");
        RecyclerView list = activity.findViewById(R.id.loader_recycler_view);
        waitUntil(() -> list.getChildCount() > 0);
        // Clicking the first row queues a FaqDetailActivity intent, which is then built by hand.
        list.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqDetailActivity.class.getName(), next.getComponent().getClassName());
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, next).setup().get();
        TextView question = detail.findViewById(R.id.questionText);
        // The null check keeps the wait from throwing if questionText is not in the layout.
        waitUntil(() -> question != null && question.getText().length() > 0);
        assertEquals("Change the ringtone", question.getText().toString());
    }

    @Test
    public void theSearchMenuItemOpensTheSearchScreen() {
        FaqListActivity activity = open(4, "Settings");
        // Menu item id 1 is expected to open HomeSearchNewActivity, not the faq SearchActivity
        // tested below.
        shadowOf(activity).clickMenuItem(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeSearchNewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Nothing in the app opens faq/SearchActivity (see the README); it asked for its window feature too late and crashed on start. */
    @Test
    public void theFaqSearchScreenStartsAndListsTheTitlesHoldingTheWord() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.search_view)).setText("screenshot");
        RecyclerView list = search.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("How do I take a screenshot?", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
