/*
 * Robolectric tests that check the home screen's side entries, using the StartApp helpers. A
 * widget click must start HomeActivity with the from-widget extra set. Favouring a tutorial
 * section on its detail screen must show the home's favourites entry, which leads back to that one
 * section. A tutorial whose server stops answering must end in an error state that offers a
 * reload. The handbook entry must open a web page whose URL carries a machine parameter.
 * Robolectric only records the intents an activity starts, so the tests read each one from the
 * shadow and build the next screen from it themselves.
 */
package com.meizu.feedback.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import android.webkit.WebView;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.CustomFlymeWebViewActivity;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.tutorial.ui.TutorialDetailActivity;
import com.meizu.feedback.widget.WidgetProvider;
import com.meizu.flyme.policy.sdk.PolicySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import backend.StandInServer;

/** The home's other ways in and out: the home-screen widget, the favourites entry and the handbook entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    @Test
    public void widgetWithNoTipYetOpensTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget builds a widget of this provider with the given layout and returns its id,
        // and getViewFor returns the inflated view so the test can click it.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        widgets.getViewFor(id).findViewById(R.id.widget_container).performClick();
        // No home is launched in this test, so the next intent recorded on the application is the
        // one the widget's click started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The extra defaults to false here, so this passes only if the widget's intent set it to
        // true.
        assertTrue(opened.getBooleanExtra("key_from_widget", false));
    }

    @Test
    public void aFavouredSectionShowsInTheHomesFavouritesUntilUnfavoured() throws Exception {
        Activity home = StartApp.launchHome();
        PolicySdk.agree(home, false); // consent on record, as after the first run
        // Before anything is favoured, the home keeps its favourites entry hidden.
        assertEquals(View.GONE, home.findViewById(R.id.favoritesEntry).getVisibility());
        // The sections a user can favour are the ones the home fetched for the widget tips.
        StartApp.waitUntil(() -> SectionModel.getFirstTip(home) != null);
        ((RecyclerView) home.findViewById(R.id.tutorialList)).getChildAt(0).findViewById(R.id.itemContainer).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(TutorialDetailActivity.class, next).setup().get();
        // The detail screen fills in later, so the test waits for the title view before it taps
        // the favourite button.
        StartApp.waitUntil(() -> detail.findViewById(R.id.title) != null);
        detail.findViewById(R.id.favorite).performClick();
        // Running the main looper lets the work that the favourite tap posted finish before the
        // screen is closed.
        StartApp.idle();
        detail.finish();
        // A new home is built instead of reusing the first one, so the entry's visibility reflects
        // the state after favouring.
        Activity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View favourites = again.findViewById(R.id.favoritesEntry);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        favourites.findViewById(R.id.itemContainer).performClick();
        Activity shown = Robolectric.buildActivity(TutorialDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // The title view can exist before its text arrives, so the wait also needs non-empty text.
        StartApp.waitUntil(() -> shown.findViewById(R.id.title) != null && ((TextView) shown.findViewById(R.id.title)).length() > 0);
        // One page means only the favoured section is shown, although the same tutorial opens on
        // two sections from the home's list.
        assertEquals(1, ((ViewPager2) shown.findViewById(R.id.view_pager)).getAdapter().getItemCount());
        assertEquals("Take a photo", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        // Un-favouring it there empties the favourites again.
        shown.findViewById(R.id.favorite).performClick();
        // Hidden again on a freshly built home once the section is unfavoured.
        assertEquals(View.GONE, Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.favoritesEntry).getVisibility());
    }

    /** A tutorial whose sections fail to load offers a reload instead of loading forever. */
    @Test
    public void aTutorialThatFailsToLoadOffersAReload() throws Exception {
        // The test builds the server itself so it can stop it later; listen(0) binds a free port
        // and returns it to launchHome.
        StandInServer server = new StandInServer(StandInServer.loadData());
        Activity home = StartApp.launchHome(server.listen(0));
        ((RecyclerView) home.findViewById(R.id.tutorialList)).getChildAt(0).findViewById(R.id.itemContainer).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        server.stop(); // the server stops answering before the tutorial's sections are asked for
        TutorialDetailActivity detail = Robolectric.buildActivity(TutorialDetailActivity.class, next).setup().get();
        LoadingStatusView status = detail.getLoadingStatusView();
        // waitUntil gives up after 200 rounds of 50 ms each, about ten seconds; if the status is
        // still loading by then, the next assertion fails.
        StartApp.waitUntil(() -> status.getStatus() != LoadingStatusView.STATUS_LOADING);
        assertEquals(LoadingStatusView.STATUS_ERROR, status.getStatus());
        // withText searches the status view's subtree for a TextView showing the reload string and
        // returns null if none is found.
        assertEquals(View.VISIBLE, StartApp.withText(status, detail.getString(R.string.loading_status_reload)).getVisibility());
    }

    @Test
    public void handbookOpensItsWebPage() throws Exception {
        Activity home = StartApp.launchHome();
        home.findViewById(R.id.handbookEntry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CustomFlymeWebViewActivity.class, next).setup().get();
        // The web view is taken as the first child of the activity's content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL is also the assertion message, so a failure prints it.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/handbook/index.html?machine="));
    }
}
