/*
 * Robolectric tests for the help center's topic screens, run against a StandInServer that starts
 * once for the class on a free port and whose URL goes into the backend system property before any
 * screen loads. The shared data object is the JSON the server was built from, and the tests read
 * the server's writes back from it, as helpful() does for the helpful counts. One test builds
 * TopicPageActivity straight from an Intent, and the others walk from the signed-in help center
 * through openTopic. Every test then polls a waitUntil helper that idles the paused main looper
 * until the asynchronous loads show. After each test the screens close and the user signs out;
 * after the class the server stops and the property is cleared.
 */
package com.meizu.feedback.feedback.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.feedback.entity.topic.TopicInfo;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import recycler.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class TopicPageActivityTest {
    /**
     * Same object passed to the server, so counts the server changes while handling requests can
     * be read here, as the helpful test waits for 5 to become 6.
     */
    private static JsonObject data;
    private static StandInServer server;

    /** The server's navigation names the topics (type 3) in the help center's last entry. */
    @BeforeClass
    public static void startServer() throws Exception {
        data = StandInServer.loadData();
        data.getAsJsonArray("navigations").get(3).getAsJsonObject().addProperty("type", 3);
        server = new StandInServer(data);
        // listen(0) takes any free port and returns it; the property must be set before any screen
        // starts a request, since that is where the app looks for its backend.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @After
    public void closeScreens() {
        // Runs after every test so screens and a signed-in user from one test do not carry into
        // the next.
        StartApp.closeScreensAndSignOut();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes do not point at a stopped server.
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * Polls at most 200 rounds, each moving the paused main looper 50 ms of fake time and sleeping
     * 20 ms of real time so network threads can post results; about 4 s of real time and 10 s of
     * looper time in all, and it returns quietly on timeout, leaving the failure to the asserts
     * that follow.
     */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wraps the interruption in an unchecked exception so the helper and its callers
                // need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aTopicPageShowsItsHeadItsFaqsAndItsPraiseBar() {
        // The screen is built directly here, not through the help center's sign-in walk, so the
        // stored internet-permission flag is set first for its setup loads.
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPageActivity.class)
                .putExtra("topic_id", 1).putExtra("title", "Get to know the system");
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.loader_recycler_view);
        ViewGroup bottom = activity.findViewById(R.id.bottom_container);
        // The list data and the praise bar arrive separately, so the wait covers both before
        // anything is asserted.
        waitUntil(() -> list.getAdapter() != null && ((BaseRecyclerAdapter) list.getAdapter()).getDataSize() > 0 && bottom.getChildCount() > 0);

        assertEquals("The questions new users ask first",
                ((TextView) activity.findViewById(R.id.topicDescription)).getText().toString());
        List<String> titles = new ArrayList<>();
        // Only children currently laid out are read, and those without an R.id.title view are
        // skipped, so titles can hold fewer entries than the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals("How do I update the system?", titles.get(0));
        // The adapter's data size counts all four loaded FAQs, whether or not their rows are laid
        // out.
        assertEquals(4, ((BaseRecyclerAdapter) list.getAdapter()).getDataSize());
        assertTrue(bottom.getChildAt(0) instanceof BasePraiseWidget);
        assertEquals("Get to know the system", activity.getSupportActionBar().getTitle());
    }

    /** The topic of the help center's topic list's row. */
    private static Activity openTopic(MainActivity center, int row) throws Exception {
        // nav_item_3 is the navigation entry that startServer set to type 3, so tapping it opens
        // the topic list.
        StartApp.tap(center.findViewById(R.id.nav_item_3));
        Activity topics = StartApp.next(center);
        RecyclerView rows = topics.findViewById(R.id.loader_recycler_view);
        // row is zero-based, so the list needs more than row children before that child can be
        // read.
        StartApp.waitUntil(() -> rows.getChildCount() > row);
        // A row shows only its topic's picture, which the server has.
        String picture = ((TopicInfo) ((BaseRecyclerAdapter) rows.getAdapter()).getItem(row)).getImgUrl();
        assertEquals("image/png", new URL(picture).openConnection().getContentType());
        rows.getChildAt(row).performClick();
        // Returns whichever screen the row's click started: row 0 gives a topic page, and row 1
        // gives a TopicBannerActivity, as the banner test checks.
        return StartApp.next(topics);
    }

    /**
     * Linear search over the server's live topics; an unknown id throws instead of returning 0, so
     * a wrong id fails loudly.
     */
    private static int helpful(int topicId) {
        for (JsonElement topic : data.getAsJsonArray("topics")) {
            if (topic.getAsJsonObject().get("topicId").getAsInt() == topicId) {
                return topic.getAsJsonObject().get("helpful").getAsInt();
            }
        }
        throw new IllegalArgumentException("no topic " + topicId);
    }

    @Test
    public void aTopicFromTheHelpCenterIsRatedHelpfulAndKeepsItsCount() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        ViewGroup bottom = openTopic(center, 0).findViewById(R.id.bottom_container);
        StartApp.waitUntil(() -> bottom.getChildCount() > 0);
        // The praise widget's first child layout's first child is taken as the helpful button,
        // whose text carries the count.
        Button helpful = (Button) ((ViewGroup) bottom.getChildAt(0)).getChildAt(0);
        assertEquals("Helpful (5)", helpful.getText().toString());
        helpful.performClick();
        // Waits on the server's stored count rather than on the button, so the check proves the
        // click reached the server: 5 plus one is 6.
        StartApp.waitUntil(() -> helpful(1) == 6);
        assertEquals(6, helpful(1));

        // Reopened, it shows its count and takes no other rating.
        ViewGroup again = openTopic(center, 0).findViewById(R.id.bottom_container);
        StartApp.waitUntil(() -> again.getChildCount() > 0);
        Button rated = (Button) ((ViewGroup) again.getChildAt(0)).getChildAt(0);
        assertEquals("Helpful (6)", rated.getText().toString());
        // After reopening, the button shows the new count but is disabled.
        assertFalse(rated.isEnabled());
    }

    @Test
    public void aBannerTopicShowsItsDescriptionAndSharesItsCard() throws Exception {
        Activity banner = openTopic(StartApp.helpCenterSignedIn("alice"), 1);
        assertEquals(TopicBannerActivity.class, banner.getClass());
        StartApp.waitUntil(() -> banner.findViewById(R.id.loading_status_view).getVisibility() == View.GONE);
        assertEquals("This release in pictures", ((TextView) banner.findViewById(R.id.description)).getText().toString());
        // The menu click is retried inside the wait because the menu may not be ready yet; the
        // loop stops once a started activity is queued.
        StartApp.waitUntil(() -> shadowOf(banner).clickMenuItem(2) && shadowOf(banner).peekNextStartedActivity() != null);
        // The started intent carries the share intent in EXTRA_INTENT, the way a chooser intent
        // wraps its target.
        Intent share = shadowOf(banner).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("What is new", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://support.example/topic/2"));
    }

    @Test
    public void aPickedCollectionsPagesShowOnceTheirMediaLoad() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        // nav_item_2 opens the picked collections list, a ListView rather than a RecyclerView.
        StartApp.tap(center.findViewById(R.id.nav_item_2));
        Activity choices = StartApp.next(center);
        ListView rows = choices.findViewById(R.id.loader_list_view);
        StartApp.waitUntil(() -> rows.getChildCount() > 1);
        assertEquals(View.GONE, choices.findViewById(R.id.loading_status_view).getVisibility());
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        Activity pages = StartApp.next(choices);
        ViewGroup pager = pages.findViewById(R.id.viewPager);
        StartApp.waitUntil(() -> pager.getChildCount() > 0 && pager.getChildAt(0).findViewById(R.id.loadingStatus).getVisibility() == View.GONE);
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.loadingStatus).getVisibility());
        // total_page shows the page count of the collection opened from the first row.
        assertEquals("2", ((TextView) pages.findViewById(R.id.total_page)).getText().toString());
    }

    /** The topics, asked for while the server is out of reach, stop loading and show their empty view. */
    @Test
    public void theTopicsWithTheServerOutOfReachStopLoading() throws Exception {
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        StartApp.tap(center.findViewById(R.id.nav_item_3));
        // serverOutOfReach returns the backend that was in use, and the finally block puts it back
        // so later tests reach the server again.
        String backend = StartApp.serverOutOfReach();
        try {
            Activity topics = StartApp.next(center);
            View loading = topics.findViewById(R.id.loading_status_view);
            StartApp.waitUntil(() -> loading.getVisibility() == View.GONE);
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(View.VISIBLE, topics.findViewById(R.id.empty_view).getVisibility());
        } finally {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }
}
