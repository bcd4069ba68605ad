/*
 * Drives the FAQ screens in Robolectric against one StandInServer per class, listening on a free
 * local port whose address goes into the backend system property before any activity is built. The
 * first test walks the category grid to its sub-categories and the FAQ list intent. The other
 * tests reach the list through the signed-in help center with openFaqList, open rows with openFaq
 * and read the rating bar with rating. count reads the same JsonObject the server was built from,
 * so the rating test relies on the server updating it. closeScreens signs out after each test so
 * the next one starts fresh.
 */
package com.meizu.feedback.feedback.activity.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaqCategoryActivityTest {
    /**
     * Kept beside the server so count can read the FAQ counters from the same object the server
     * serves.
     */
    private static JsonObject data;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        data = StandInServer.loadData();
        server = new StandInServer(data);
        // listen(0) takes any free port and returns it, so the property is only known here and
        // must be set before any activity reads the backend address.
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared after the server stops, so a later test class does not reach an address that no
        // longer answers.
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    @After
    public void closeScreens() {
        // Runs after every test, including those that sign in through openFaqList, so each one
        // starts with no screens open and no account signed in.
        StartApp.closeScreensAndSignOut();
    }

    @Test
    public void aCategoryOpensItsSubCategoriesAndTheyOpenTheirFaqList() {
        // Consent is stored before the activity is built, because setup() runs its creation and
        // loading starts there.
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
        FaqCategoryActivity categories = Robolectric.buildActivity(FaqCategoryActivity.class).setup().get();
        GridView grid = categories.findViewById(R.id.category_grid);
        // Loading finishes asynchronously, so the main looper is run until the grid has items
        // before their number is checked.
        FaqListActivityTest.waitUntil(() -> grid.getAdapter().getCount() > 0);
        // The server's data is expected to hold three top-level categories.
        assertEquals(3, grid.getAdapter().getCount());
        // performItemClick needs a row view, so one is made from the adapter for position 0, the
        // category whose title the next intent carries as "System".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // Robolectric only records started activities, so the intent is taken from the shadow and
        // the next screen is built from it by hand.
        Intent second = shadowOf(categories).getNextStartedActivity();
        assertEquals("System", second.getStringExtra("label_title"));
        FaqSecondCategoryListActivity subCategories = Robolectric.buildActivity(FaqSecondCategoryListActivity.class, second).setup().get();
        RecyclerView list = subCategories.findViewById(R.id.recycler_view);
        // The first sub-category row is expected to be Settings, category 4, and its ids travel in
        // the FAQ list intent checked below.
        list.getChildAt(0).performClick();

        Intent faqs = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(FaqListActivity.class.getName(), faqs.getComponent().getClassName());
        assertEquals(4, faqs.getIntExtra("category_id", 0));
        assertEquals("Settings", faqs.getStringExtra("category_name"));
    }

    /**
     * Signed in, from the help center: its FAQ categories, the first category's first
     * sub-category (Settings) and its FAQ list, whose rows open their FAQs.
     */
    private static FaqListActivity openFaqList() throws Exception {
        // Unlike the first test, this path goes through the signed-in help center, and each
        // StartApp.next returns the screen the previous step started.
        MainActivity center = StartApp.helpCenterSignedIn("alice");
        StartApp.tap(center.findViewById(R.id.nav_item_0));
        FaqCategoryActivity categories = (FaqCategoryActivity) StartApp.next(center);
        GridView grid = categories.findViewById(R.id.category_grid);
        StartApp.waitUntil(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        FaqSecondCategoryListActivity subCategories = (FaqSecondCategoryListActivity) StartApp.next(categories);
        ((RecyclerView) subCategories.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        FaqListActivity faqs = (FaqListActivity) StartApp.next(subCategories);
        RecyclerView rows = faqs.findViewById(R.id.loader_recycler_view);
        // More than one child is awaited so that rows 0 and 1, both opened by the rating test, are
        // laid out.
        StartApp.waitUntil(() -> rows.getChildCount() > 1);
        return faqs;
    }

    /** Opens the FAQ of the list's row once its rating bar is there. */
    private static FaqDetailActivity openFaq(FaqListActivity faqs, int row) throws Exception {
        ((RecyclerView) faqs.findViewById(R.id.loader_recycler_view)).getChildAt(row).performClick();
        FaqDetailActivity detail = (FaqDetailActivity) StartApp.next(faqs);
        // The rating bar is added to bottom_container only after the FAQ has loaded, so waiting
        // for a child keeps rating from reading an empty container.
        StartApp.waitUntil(() -> ((ViewGroup) detail.findViewById(R.id.bottom_container)).getChildCount() > 0);
        return detail;
    }

    /** The FAQ's rating bar: its helpful button, then its not-helpful one. */
    private static Button rating(FaqDetailActivity detail, int button) {
        return (Button) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.bottom_container)).getChildAt(0)).getChildAt(button);
    }

    /**
     * Scans the faqs array for the entry with this faqId and returns its integer field, such as
     * helpful or helpless. An unknown id throws instead of returning zero, so a wrong id cannot
     * pass as a zero count.
     */
    private static int count(int faqId, String field) {
        for (com.google.gson.JsonElement faq : data.getAsJsonArray("faqs")) {
            if (faq.getAsJsonObject().get("faqId").getAsInt() == faqId) {
                return faq.getAsJsonObject().get(field).getAsInt();
            }
        }
        throw new IllegalArgumentException("no faq " + faqId);
    }

    @Test
    public void aFaqRatedHelpfulOrNotHelpfulWithAReasonKeepsItsCounts() throws Exception {
        FaqListActivity faqs = openFaqList();
        // Each row shows how often its FAQ was read, in words.
        TextView reads = ((RecyclerView) faqs.findViewById(R.id.loader_recycler_view)).getChildAt(0).findViewById(R.id.faqTagCount);
        assertTrue(reads.getText().toString(), reads.getText().toString().matches("\\d+ reads"));
        // "Change the ringtone" (401) is rated helpful from the first tap on.
        Button helpful = rating(openFaq(faqs, 0), 0);
        assertEquals("Helpful (0)", helpful.getText().toString());
        helpful.performClick();
        // The vote reaches the server off the main thread, so the test polls the server's data
        // until FAQ 401 moves from 0 to 1 helpful.
        StartApp.waitUntil(() -> count(401, "helpful") == 1);
        assertEquals(1, count(401, "helpful"));

        // "Set the time" (402): not helpful, then a reason from the menu that opens.
        rating(openFaq(faqs, 1), 1).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Picking the first reason in the dialog is what sends the not-helpful vote, which should
        // raise helpless for 402 from 0 to 1.
        reasons.performItemClick(reasons.getChildAt(0), 0, 0);
        StartApp.waitUntil(() -> count(402, "helpless") == 1);
        assertEquals(1, count(402, "helpless"));
        // FAQ 402 is expected to hold one helpful vote in the data already, and the not-helpful
        // vote leaves it unchanged.
        assertEquals(1, count(402, "helpful"));

        // Opened again, each shows its count and takes no other rating.
        Button rated = rating(openFaq(faqs, 0), 0);
        assertEquals("Helpful (1)", rated.getText().toString());
        assertFalse(rated.isEnabled());
        assertEquals("Not helpful (1)", rating(openFaq(faqs, 1), 1).getText().toString());
    }

    @Test
    public void sharingAFaqOpensTheShareSheetWithItsTitleAndLink() throws Exception {
        FaqDetailActivity detail = openFaq(openFaqList(), 0);
        // The share card comes beside the FAQ; a tap before it is there does nothing.
        StartApp.waitUntil(() -> shadowOf(detail).clickMenuItem(Menu.FIRST + 1) && shadowOf(detail).peekNextStartedActivity() != null);
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the subject and text are read
        // from that inner intent.
        Intent share = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Change the ringtone", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://support.example/faq/401"));
    }
}
