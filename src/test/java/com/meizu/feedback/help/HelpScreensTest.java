/*
 * Robolectric tests that open the help center fragment, the help list page and a question's detail
 * screen against a local HTTP server. The server starts once per class on a free port, and its URL
 * goes into the system property named by FeedbackConfig.BACKEND_PROPERTY. Each test opens its
 * screens through open, which records their controllers so closeScreens can tear them down after
 * the test. Each test then polls with waitUntil, advancing the main looper, until the served data
 * shows on screen. The last test points the property at a port with no listener and restores it
 * afterwards.
 */
package com.meizu.feedback.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.activity.HelpListPageActivity;
import com.meizu.feedback.help.entity.AnswerInfo;
import com.meizu.feedback.utils.FeedbackConfig;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import feedback.ui.HelpCenterFragment;
import flyme.support.v4.view.BannerViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The help center and the help list as a user opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server answers from the JSON that loadData returns.
        server = new StandInServer(StandInServer.loadData());
        // Passing 0 lets listen take any free port, and the port it returns builds the base URL;
        // the property is set before any screen opens, so every request goes to this server.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps later test classes from inheriting a URL to a stopped
        // server.
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty each time and holds only
     * that test's screens, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opened screens are closed again, so none of them hears later tests' events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Pause, stop and destroy, in that order, walk each screen back from the resumed state
            // that setup leaves it in.
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen and has already begun its loads.
        return screen.setup().get();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 rounds, each moving the paused main looper's clock 50 ms and sleeping 20
        // ms of real time so background threads can post their results: at most about 10 s of
        // looper time and 4 s of real time. On timeout it returns without failing, and the
        // assertions that follow report the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void helpCenterShowsItsNavigationBannersAndQuestionnaire() throws Exception {
        FragmentActivity host = open(Robolectric.buildActivity(FragmentActivity.class));
        HelpCenterFragment center = new HelpCenterFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the next line
        // reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        View content = center.getContentView();
        BannerViewPager banners = content.findViewById(R.id.banner_pager);
        // The wait ends only once the banner adapter is set, the fourth navigation title has text
        // and the vertical flipper has children, so the assertions below do not race these loads.
        waitUntil(() -> banners.getAdapter() != null && !text(content, R.id.nav_title_3).isEmpty()
                && ((ViewGroup) content.findViewById(R.id.vertical_flipper)).getChildCount() > 0);

        assertEquals(Arrays.asList("FAQ categories", "Help community", "Featured", "Feedback"),
                Arrays.asList(text(content, R.id.nav_title_0), text(content, R.id.nav_title_1),
                        text(content, R.id.nav_title_2), text(content, R.id.nav_title_3)));
        assertEquals(5, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.vertical_banner_container).getVisibility());
        assertEquals("How do you like the help center?", text(content, R.id.questionnaireTitle));
    }

    @Test
    public void helpListShowsTheChannelsAndAQuestionOpensItsDetail() throws Exception {
        HelpListPageActivity page = open(Robolectric.buildActivity(HelpListPageActivity.class));
        ActionBar bar = page.getSupportActionBar();
        waitUntil(() -> bar.getTabCount() == 3);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add(bar.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Recommended", "System", "Camera"), tabs);

        // The first channel's page lists its questions; tapping one opens its detail.
        waitUntil(() -> {
            // Looked up again on every poll, because the list may not exist yet on the first
            // tries.
            RecyclerView rows = page.findViewById(R.id.load_more_recycler_view);
            return rows != null && rows.getChildCount() > 0;
        });
        RecyclerView rows = page.findViewById(R.id.load_more_recycler_view);
        assertEquals("Hotspot turns off by itself", text(rows.getChildAt(0), R.id.ask_item_title));
        rows.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // not created here.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 0 is the default when the extra is missing, so a missing id fails the check.
        assertEquals(704, detail.getIntExtra("ask_id", 0));
    }

    @Test
    public void aQuestionsDetailShowsItAndItsAnswers() throws Exception {
        Intent question = new Intent().putExtra("ask_id", 701);
        HelpDetailActivity detail = open(Robolectric.buildActivity(HelpDetailActivity.class, question));
        ListView answers = detail.findViewById(R.id.help_detail_answers);
        // A count of 1 is only the header row, so more than 1 means the answer has arrived.
        waitUntil(() -> answers.getAdapter().getCount() > 1);

        assertEquals("The phone gets warm while charging", text(detail.getWindow().getDecorView(), R.id.help_detail_title));
        // One header row, then the answer.
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("A little warmth while fast charging is normal.", ((AnswerInfo) answers.getAdapter().getItem(1)).getContent());
    }

    /** With the server out of reach, a question's detail stays open instead of crashing the app. */
    @Test
    public void aQuestionsDetailStaysOpenWhenTheServerIsOutOfReach() throws Exception {
        String backend = System.getProperty(FeedbackConfig.BACKEND_PROPERTY);
        // Binding port 0 and closing the socket right away leaves a port that was free and now has
        // no listener, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        // What would end the app's process on a phone: an exception that reaches the main thread's handler.
        Throwable[] crash = {null};
        // A one-element array lets the lambda store the exception, since a lambda can only capture
        // effectively final locals.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            HelpDetailActivity detail = open(Robolectric.buildActivity(HelpDetailActivity.class, new Intent().putExtra("ask_id", 701)));
            // With no crash, this loop runs all 200 rounds, which gives the failing request time
            // to come back.
            waitUntil(() -> crash[0] != null);
            assertNull("the app crashed: " + crash[0], crash[0]);
            assertFalse(detail.isFinishing());
        } finally {
            // Restoring in finally keeps this test's handler and unreachable URL away from the
            // tests that follow, even when an assertion fails.
            Thread.currentThread().setUncaughtExceptionHandler(null);
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, backend);
        }
    }
}
