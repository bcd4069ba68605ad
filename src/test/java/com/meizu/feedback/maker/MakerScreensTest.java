/*
 * Robolectric tests that drive the co-creation home, its rankings, the user's co-creation list and
 * the record screen against a StandInServer loaded with its data. One server is started for the
 * whole class on a free port, and its address is handed to the app through a system property. Each
 * test builds an activity and polls the main looper with waitUntil until the background loads fill
 * the lists. It then compares the on-screen row texts with what the server's data should produce.
 * Tests that need a signed-in user call signInAlice first, and forgetSession clears the network
 * flag and cached token after every test.
 */
package com.meizu.feedback.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.maker.MakerMainActivity;
import com.meizu.feedback.feedback.activity.maker.co_create.CoCreateNewActivity;
import com.meizu.feedback.feedback.activity.maker.detail.AcDetailActivity;
import com.meizu.feedback.feedback.activity.maker.record.MakerRecordActivity;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;
import flyme.support.v4.view.BannerViewPager;
import network.NetworkUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The co-creation home and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MakerScreensTest {
    private static StandInServer server;

    /** One server for the class: the co-creation client keeps the address it was first built with. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Loads the server's fixture data; the titles, names and counts asserted below come from
        // it.
        server = new StandInServer(StandInServer.loadData());
        // listen(0) lets the server pick a free port, and whatever it returns becomes the port in
        // the backend URL.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps this server's address from leaking into later test classes
        // in the same JVM.
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    @Before
    public void permitNetwork() {
        // internetEnabled is a static field, so its value would carry over between tests; it is
        // set on here and turned off again in forgetSession.
        NetworkUtil.internetEnabled = true;
    }

    @After
    public void forgetSession() {
        // Resetting both static values makes each test start signed out unless it calls
        // signInAlice itself.
        NetworkUtil.internetEnabled = false;
        MzAccountAuthHelper.setCachedToken(null);
    }

    /** A user who has used the app before: signed in, with the token kept. */
    private static void signInAlice() {
        // The account, the kept prefs and the cached token are set together, so every place that
        // looks up the session sees the same user.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AccountManager.get(app)).addAccount(new Account("alice", "basic"));
        FeedbackPrefs.putString(app, "user_id", "alice");
        FeedbackPrefs.putString(app, "token", "token-alice");
        MzAccountAuthHelper.setCachedToken("token-alice");
    }

    /**
     * Each round advances the main looper by 50 ms of scheduled time and also sleeps 50 ms of real
     * time, so background threads can finish and their posted results get delivered. The loop
     * stops after 200 rounds, roughly ten seconds, and returns quietly; the assertions that follow
     * are what fail on a timeout.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Reads the TextView with the given id from each attached child, in order, so the result
     * covers only rows that have been laid out. A child without that id makes the cast or the
     * getText call throw.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void homeListsTheServersActivitiesAndOpensOne() throws Exception {
        Activity home = Robolectric.buildActivity(MakerMainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.activity_list);
        BannerViewPager banners = home.findViewById(R.id.banner_pager);
        // Both the activity list and the banner pager load asynchronously, so the test waits for
        // two rows and for an adapter to be set on the pager.
        waitUntil(() -> list.getChildCount() == 2 && banners.getAdapter() != null);

        assertEquals(Arrays.asList("Try the new camera mode", "Battery saver survey"), texts(list, R.id.acTitle));
        assertEquals(1, banners.getAdapter().getCount());
        // The click only records the intent on the shadow; Robolectric does not launch it, so the
        // detail activity is built from that intent by hand.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AcDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(AcDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.detail_title);
        // The detail title arrives from the server after setup, so the test waits until it is
        // non-empty.
        waitUntil(() -> title.getText().length() > 0);
        assertEquals("Try the new camera mode", title.getText().toString());
    }

    @Test
    public void signedInHomeShowsTheFirstChartWithTheUsersOwnPlaceMarked() throws Exception {
        signInAlice();
        Activity home = Robolectric.buildActivity(MakerMainActivity.class).setup().get();
        RecyclerView rankings = home.findViewById(R.id.topic_list);
        // The ranking rows belong to the first chart, which loads on its own once the home screen
        // opens.
        waitUntil(() -> rankings.getChildCount() == 2);

        assertEquals(Arrays.asList("bob", "alice"), texts(rankings, R.id.rankName));
        // The state icon is hidden on the first row and shown on the second, which is the
        // signed-in user's own row.
        assertEquals(View.GONE, rankings.getChildAt(0).findViewById(R.id.rankStateIcon).getVisibility());
        assertEquals(View.VISIBLE, rankings.getChildAt(1).findViewById(R.id.rankStateIcon).getVisibility());
        // The filter label shows the name of the chart that was loaded by default.
        assertEquals("Name the new wallpapers", ((TextView) home.findViewById(R.id.filter_text)).getText().toString());
    }

    @Test
    public void choosingAnotherChartShowsItsRankings() throws Exception {
        signInAlice();
        Activity home = Robolectric.buildActivity(MakerMainActivity.class).setup().get();
        RecyclerView rankings = home.findViewById(R.id.topic_list);
        waitUntil(() -> rankings.getChildCount() == 2);
        // Lets every load of the first chart land before another chart is chosen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        // Tapping the anchor opens a PopupMenu, which ShadowPopupMenu then returns as the latest
        // one shown.
        home.findViewById(R.id.filter_anchor).performClick();
        PopupMenu charts = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, charts.getMenu().size());
        // Calls the menu's listener directly with the second item, which is what choosing that
        // chart would do.
        shadowOf(charts).getOnMenuItemClickListener().onMenuItemClick(charts.getMenu().getItem(1));
        // The second chart has a single ranking row, so the wait ends once the list has shrunk to
        // one.
        waitUntil(() -> rankings.getChildCount() == 1);

        assertEquals(Arrays.asList("alice"), texts(rankings, R.id.rankName));
        assertEquals("Try the new camera mode", ((TextView) home.findViewById(R.id.filter_text)).getText().toString());
    }

    @Test
    public void coCreationsListTheUsersOwnAndOpenTheirRecords() throws Exception {
        signInAlice();
        Activity creations = Robolectric.buildActivity(CoCreateNewActivity.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.co_create_list);
        waitUntil(() -> list.getChildCount() == 2);

        assertEquals(Arrays.asList("Name the new wallpapers", "Try the new camera mode"), texts(list, R.id.co_create_name));
        // As on the home screen, the click is only recorded, and the record activity is built from
        // the captured intent.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(creations).getNextStartedActivity();
        assertEquals(MakerRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(MakerRecordActivity.class, next).setup().get();
        ViewGroup rows = records.findViewById(R.id.record_list);
        // record_list is a plain ViewGroup, so its rows appear all at once when the records
        // arrive; any child count above zero ends the wait.
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals(Arrays.asList("Name for the blue wallpaper: Deep Tide", "Name for the green wallpaper: Moss"),
                texts(rows, R.id.record_question));
    }
}
