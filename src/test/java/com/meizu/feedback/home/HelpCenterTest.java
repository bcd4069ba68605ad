/*
 * Robolectric tests that walk the app's help screens against a local HTTP server started once per
 * class. The server answers from a JSON tree that the class keeps in a static field. Several tests
 * edit that tree's navigations in place to change what the next help center is served, and restore
 * a deep copy in a finally block. Screens are opened, signed in, tapped and awaited through
 * StartApp helpers, and each started screen is read from Robolectric's recorded intents. After
 * every test, closeScreens hands teardown to StartApp.
 */
package com.meizu.feedback.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.chatbot.activity.ChatSettingActivity;
import com.meizu.feedback.feedback.activity.ImagePagerActivity;
import com.meizu.feedback.feedback.activity.faq.BannerPageActivity;
import com.meizu.feedback.feedback.activity.faq.FaqCategoryActivity;
import com.meizu.feedback.feedback.activity.faq.FaqListActivity;
import com.meizu.feedback.feedback.activity.faq.FaqNewGuidesActivity;
import com.meizu.feedback.feedback.activity.faq.FaqSuggestListActivity;
import com.meizu.feedback.feedback.activity.faq.FaqTopListActivity;
import com.meizu.feedback.feedback.activity.fck.FckCategoryActivity;
import com.meizu.feedback.feedback.activity.fck.FeedbackWalk;
import com.meizu.feedback.feedback.activity.fck.MyFeedbackActivity;
import com.meizu.feedback.feedback.activity.topic.ChoiceListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicPageActivity;
import com.meizu.feedback.feedback.entity.faq.FaqNewGuideInfo;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.activity.HelpListPageActivity;
import com.meizu.feedback.help.activity.mine.InnerUserActivity;
import com.meizu.feedback.help.activity.mine.MyAskAndAnswerActivity;
import com.meizu.feedback.help.activity.mine.UserCenterActivity;
import com.meizu.feedback.help.activity.mine.UserMedalActivity;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.HawkUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ViewResourceIds;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;
import flyme.support.v4.view.BannerViewPager;

/**
 * The help center as a user reaches it (launcher, home, chat, a question whose reply opens it),
 * my feedback reached alike, the help center's entries, the user center, the new users' guide, a
 * question's pictures and the banner page.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
    /**
     * The server is built on this same object, and the tests rely on that: edits made here change
     * later responses, and the server's updates, such as a banner's helpful count, show up here.
     */
    private static JsonObject data;
    private static StandInServer server;
    /**
     * The port listen returned, used to rebuild the base URL and to open help centers.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        data = StandInServer.loadData();
        server = new StandInServer(data);
        port = server.listen(0);
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    @After
    public void closeScreens() {
        StartApp.closeScreensAndSignOut();
    }

    /** The help center with its navigation, banners and help list loaded. */
    private static MainActivity loaded(MainActivity center) {
        // A ListView counts header views as rows, so more than one row means at least one help
        // list item has loaded alongside the fourth title and the banners.
        StartApp.waitUntil(() -> ((TextView) center.findViewById(R.id.nav_title_3)).length() > 0
                && ((BannerViewPager) center.findViewById(R.id.banner_pager)).getAdapter() != null
                && ((ListView) center.findViewById(R.id.list_view)).getCount() > 1);
        return center;
    }

    /** Taps the view once the previous tap is old enough to count, and returns the class of the screen it starts. */
    private static String tap(Activity activity, View view) {
        // getNextStartedActivity removes the recorded intent, so each tap's screen is read once
        // and later calls do not see it; if the tap started nothing, this throws
        // NullPointerException.
        StartApp.tap(view);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertEntriesOpen(MainActivity center, Class<?>... opens) {
        // Entry i must open opens[i], so callers pass at least four classes; fewer throws
        // ArrayIndexOutOfBoundsException.
        int[] entries = {R.id.nav_item_0, R.id.nav_item_1, R.id.nav_item_2, R.id.nav_item_3};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(opens[i].getName(), tap(center, center.findViewById(entries[i])));
        }
    }

    @Test
    public void theChatsHelpCenterLinkOpensTheHelpCenterWhoseEntriesOpenTheirScreens() throws Exception {
        StartApp.signIn("alice");
        MainActivity center = loaded(StartApp.openHelpCenter(port));
        assertEntriesOpen(center, FaqCategoryActivity.class, HelpListPageActivity.class, ChoiceListActivity.class,
                FckCategoryActivity.class);
        // The fourth banner is a topic.
        BannerViewPager banners = center.findViewById(R.id.banner_pager);
        // instantiateItem builds the view for index 3 straight from the adapter, so the banner can
        // be tapped without scrolling the pager.
        View banner = (View) banners.getAdapter().instantiateItem(banners, 3);
        assertEquals(TopicPageActivity.class.getName(), tap(center, banner));

        // The entries the shipped data leaves out, when the server's navigations name them.
        JsonArray shipped = data.getAsJsonArray("navigations").deepCopy();
        // Written in order into the first four navigations: for example, type 1 on the first entry
        // opens FaqListActivity and type 8 on the fourth opens FaqSuggestListActivity. The edit
        // shows only in a help center opened after it.
        int[] types = {1, 2, 3, 8};
        for (int i = 0; i < types.length; i++) {
            data.getAsJsonArray("navigations").get(i).getAsJsonObject().addProperty("type", types[i]);
        }
        try {
            assertEntriesOpen(loaded(StartApp.openHelpCenter(port)), FaqListActivity.class,
                    FaqTopListActivity.class, TopicListActivity.class, FaqSuggestListActivity.class);
        } finally {
            // add replaces the navigations member with the saved copy, which undoes the type edits
            // even when an assertion fails.
            data.add("navigations", shipped);
        }
    }

    @Test
    public void theChatsMyFeedbackLinkOpensTheUsersRecords() throws Exception {
        StartApp.signIn("alice");
        Activity mine = StartApp.askTheChat(StartApp.launchHome(port), "Show my feedback");
        assertEquals(MyFeedbackActivity.class, mine.getClass());
        // The chat opens the consult records (type 3).
        assertTrue(FeedbackWalk.waitFor(() -> FeedbackWalk.shows(mine, "Photos in low light are blurry.")));
    }

    @Test
    public void signedOutTheHelpCenterAsksForTheSignInAndAHelpListRowOpensItsQuestion() throws Exception {
        // Nobody is signed in here, so the help center's first recorded intent is the account
        // chooser.
        MainActivity center = loaded(StartApp.openHelpCenter(port));
        assertEquals("android.accounts.ChooseTypeAndAccountActivity",
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        ListView list = center.findViewById(R.id.list_view);
        // Header views take the first ListView positions, so the first data row's position equals
        // the header count.
        int row = list.getHeaderViewsCount();
        // getView builds the row straight from the adapter, without relying on the list having
        // laid out its children.
        assertEquals("Hotspot turns off by itself", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.ask_item_title)).getText().toString());
        StartApp.settle();
        // performItemClick with a null view still calls the list's item click listener with this
        // position.
        list.performItemClick(null, row, 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(704, detail.getIntExtra("ask_id", 0));
    }

    @Test
    public void theUserCenterOpensFromTheHelpCenterAndOpensTheUsersPages() throws Exception {
        // The help center fetches the signed-in token as it opens.
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        assertEquals("token-alice", MzAccountAuthHelper.getCachedToken());
        // Robolectric's clickMenuItem selects the options menu item by its id, here 2.
        shadowOf(center).clickMenuItem(2);
        UserCenterActivity user = (UserCenterActivity) StartApp.next(center);
        ListView list = user.findViewById(R.id.user_center_list);
        // The rows and the user's name may arrive from separate requests, so the wait covers both.
        StartApp.waitUntil(() -> list.getCount() == 6 && ((TextView) user.findViewById(R.id.user_name)).length() > 0);
        assertEquals("Alice", ((TextView) user.findViewById(R.id.user_name)).getText().toString());
        // The header, the four entries and the inner test's entry that the server opens to this user, once.
        assertEquals(6, list.getCount());

        Class<?>[] opens = {UserMedalActivity.class, MyAskAndAnswerActivity.class, MyFeedbackActivity.class,
                ChatSettingActivity.class, InnerUserActivity.class};
        Activity page = null;
        // Row 0 is the header, so rows 1 to 5 map to opens[row - 1]: row 1 opens UserMedalActivity
        // and row 5 opens InnerUserActivity.
        for (int row = 1; row <= opens.length; row++) {
            list.performItemClick(null, row, 0);
            page = StartApp.next(user);
            assertEquals(opens[row - 1], page.getClass());
            if (page instanceof UserMedalActivity) {
                // The medals page lists the user's medal.
                View medals = page.getWindow().getDecorView();
                StartApp.waitUntil(() -> StartApp.withText(medals, "First answer") != null);
                assertTrue(StartApp.withText(medals, "First answer") != null);
            }
            // Each page is finished before the next click, while page keeps the last one, the
            // InnerUserActivity, for the token check below.
            page.finish();
        }
        // The inner test's page carries the token from the first request.
        assertTrue(((InnerUserActivity) page).getLoadUrl().endsWith("access_token=token-alice"));
    }

    @Test
    public void theFirstHelpCenterOpensTheNewUsersGuideAndAQuestionsPictureOpensTheImageBrowser() throws Exception {
        StartApp.signIn("alice");
        MainActivity center = loaded(StartApp.openHelpCenter(port));
        // The guide lists the server's cards; its result marks it seen, so it opens only once.
        FaqNewGuidesActivity guide = (FaqNewGuidesActivity) StartApp.next(center);
        GridView cards = guide.findViewById(ViewResourceIds.x0);
        // The guide is served two cards, and the assertion reads the second one.
        StartApp.waitUntil(() -> cards.getAdapter().getCount() == 2);
        assertEquals("Take a screenshot", ((FaqNewGuideInfo) cards.getAdapter().getItem(1)).getTitle());
        // Delivers the guide's result to the help center as if the guide had closed with
        // RESULT_CANCELED.
        shadowOf(center).receiveResult(guide.getIntent(), Activity.RESULT_CANCELED, null);
        // The stored flag defaults to true when absent, so the wait ends only once the help center
        // has written false.
        StartApp.waitUntil(() -> !(Boolean) HawkUtils.getValueOrDefault("first_show_new_guide", true));
        StartApp.openHelpCenter(port);
        // Drains every intent recorded for center until none are left; any intent that names a
        // component must not be the guide's.
        for (Intent started; (started = shadowOf(center).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(FaqNewGuidesActivity.class.getName()));
        }

        // The help list's question 704 shows its two pictures; the second opens the browser there.
        ListView list = center.findViewById(R.id.list_view);
        StartApp.settle();
        // The first data row, found after the header views, is question 704.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        HelpDetailActivity detail = (HelpDetailActivity) StartApp.next(center);
        StartApp.waitUntil(() -> detail.findViewById(R.id.type_2) != null && detail.findViewById(R.id.type_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.type_3).getVisibility());
        detail.findViewById(R.id.type_2).performClick();
        // peek leaves the intent queued, so StartApp.next can still read it below.
        StartApp.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ImagePagerActivity pictures = (ImagePagerActivity) StartApp.next(detail);
        ViewPager pager = (ViewPager) ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // The browser opens at index 1, the second picture, which was the one tapped.
        assertEquals(1, pager.getCurrentItem());
        // The picture URLs are built on this class's server base URL, so they include its port.
        assertEquals("http://127.0.0.1:" + port + "/media/hotspot-timer.png", pictures.getIntent().getStringArrayExtra("image_urls")[1]);
    }

    /** The help center's fifth banner, a banner page (type 0), opened with its rating bar there. */
    private static BannerPageActivity openPageBanner(MainActivity center) throws Exception {
        BannerViewPager banners = center.findViewById(R.id.banner_pager);
        // Index 4 is the fifth banner, whose page type is 0.
        StartApp.tap((View) banners.getAdapter().instantiateItem(banners, 4));
        BannerPageActivity page = (BannerPageActivity) StartApp.next(center);
        // The rating bar is added to bottom_container after the page loads, so the wait keeps
        // helpful from reading an empty container.
        StartApp.waitUntil(() -> ((ViewGroup) page.findViewById(R.id.bottom_container)).getChildCount() > 0);
        return page;
    }

    private static Button helpful(BannerPageActivity page) {
        // The tests treat the first child of bottom_container's first child as the helpful button.
        return (Button) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.bottom_container)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void aBannerPageSharesItsCardAndRatedHelpfulCountsOnTheServerAndShowsItsRatingWhenReopened() throws Exception {
        MainActivity center = loaded(StartApp.helpCenterSignedIn("alice"));
        // A reference into the live data, so the server's count change shows up here without
        // another request.
        JsonObject banner = data.getAsJsonArray("banners").get(4).getAsJsonObject();
        BannerPageActivity page = openPageBanner(center);
        // Share sends the banner's card once it is there.
        StartApp.waitUntil(() -> shadowOf(page).clickMenuItem(Menu.FIRST + 1) && shadowOf(page).peekNextStartedActivity() != null);
        // The started intent is a chooser whose EXTRA_INTENT carries the actual share intent.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tips for a new phone", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://support.example/banner/5"));
        Button helpful = helpful(page);
        assertTrue(helpful.isEnabled());
        helpful.performClick();
        // Polls the shared data until the server has recorded the rating.
        StartApp.waitUntil(() -> banner.get("helpful").getAsInt() == 1);
        assertEquals(1, banner.get("helpful").getAsInt());
        // Reopened, the page knows the user's rating: neither button takes another.
        assertFalse(helpful(openPageBanner(center)).isEnabled());
    }

    /** A server that names two entries gets a help center showing those two and no empty slots. */
    @Test
    public void aHelpCenterWithTwoEntriesShowsOnlyThoseTwo() throws Exception {
        JsonArray shipped = data.getAsJsonArray("navigations").deepCopy();
        // Removing index 2 before index 1 keeps the indexes valid; removing 1 first would shift
        // the third entry into slot 1. The first and fourth entries remain, so the fourth,
        // Feedback, lands in the second slot.
        data.getAsJsonArray("navigations").remove(2);
        data.getAsJsonArray("navigations").remove(1);
        try {
            MainActivity center = StartApp.helpCenterSignedIn("alice");
            assertEquals("Feedback", ((TextView) center.findViewById(R.id.nav_title_1)).getText().toString());
            assertEquals("third slot hidden", View.GONE, center.findViewById(R.id.nav_item_2).getVisibility());
            assertEquals("fourth slot hidden", View.GONE, center.findViewById(R.id.nav_item_3).getVisibility());
            assertEquals(FckCategoryActivity.class.getName(), tap(center, center.findViewById(R.id.nav_item_1)));
        } finally {
            data.add("navigations", shipped);
        }
    }

    /** After a help center with three entries, the next one shows and opens all four again. */
    @Test
    public void aHelpCenterAfterOneWithThreeEntriesOpensItsFourthEntry() throws Exception {
        JsonArray shipped = data.getAsJsonArray("navigations").deepCopy();
        // Leaves the first three entries for the help center opened next.
        data.getAsJsonArray("navigations").remove(3);
        try {
            MainActivity three = StartApp.helpCenterSignedIn("alice");
            assertEquals("fourth slot hidden", View.GONE, three.findViewById(R.id.nav_item_3).getVisibility());
        } finally {
            data.add("navigations", shipped);
        }
        // Opened after the navigations are restored, so this help center is served all four
        // entries again.
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        assertEquals("Feedback", ((TextView) center.findViewById(R.id.nav_title_3)).getText().toString());
        assertEquals(FckCategoryActivity.class.getName(), tap(center, center.findViewById(R.id.nav_item_3)));
    }

    /** Without the tips app installed, tapping the tips entry leaves the help center open. */
    @Test
    public void theTipsEntryWithoutTheTipsAppLeavesTheHelpCenterOpen() throws Exception {
        JsonArray shipped = data.getAsJsonArray("navigations").deepCopy();
        // Type 9 on the first entry makes it the tips entry.
        data.getAsJsonArray("navigations").get(0).getAsJsonObject().addProperty("type", 9);
        try {
            MainActivity center = StartApp.helpCenterSignedIn("alice");
            // Starting a screen that nothing on the phone handles fails, as on a phone.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            StartApp.tap(center.findViewById(R.id.nav_item_0));
            assertFalse(center.isFinishing());
        } finally {
            data.add("navigations", shipped);
        }
    }

    /** The suggested FAQs, asked for while the server is out of reach, stop loading and show their empty list. */
    @Test
    public void theSuggestedFaqsWithTheServerOutOfReachStopLoading() throws Exception {
        JsonArray shipped = data.getAsJsonArray("navigations").deepCopy();
        // Type 8 on the fourth entry selects the suggested FAQs, as in the first test's types.
        data.getAsJsonArray("navigations").get(3).getAsJsonObject().addProperty("type", 8);
        MainActivity center;
        try {
            // The data is restored right after this open, since only the help center's navigation
            // fetch needs the edit.
            center = StartApp.helpCenterSignedIn("alice");
        } finally {
            data.add("navigations", shipped);
        }
        StartApp.tap(center.findViewById(R.id.nav_item_3));
        // The tap only records the intent; StartApp.next creates the list screen below, so the
        // list's request goes out after the server is out of reach.
        StartApp.serverOutOfReach();
        try {
            FaqSuggestListActivity suggested = (FaqSuggestListActivity) StartApp.next(center);
            View loading = suggested.findViewById(R.id.loading_status_view);
            StartApp.waitUntil(() -> loading.getVisibility() == View.GONE);
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(View.VISIBLE, suggested.findViewById(R.id.empty_view).getVisibility());
        } finally {
            // Puts back the running server's base URL for the tests that follow.
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + port);
        }
    }
}
