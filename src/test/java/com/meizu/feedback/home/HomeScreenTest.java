package com.meizu.feedback.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.maker.MakerMainActivity;
import com.meizu.feedback.feedback.entity.knowledge.SectionItem;
import com.meizu.feedback.framework.base.activity.CustomFlymeWebViewActivity;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.tutorial.ui.TutorialDetailActivity;
import com.meizu.feedback.utils.SearchHistoryManageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home, search and tutorial screens as the start command reaches them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeShowsTheServersBannersAndTutorials() throws Exception {
        Activity home = StartApp.launchHome();
        List<String> banners = new ArrayList<>();
        // The titles come from the view model's live data, not from the pager, so the next
        // assertion checks that the pager's adapter holds the same five.
        for (HomeBanner banner : StartApp.banners(home)) {
            banners.add(banner.getTitle());
        }
        assertEquals(Arrays.asList("New system features", "Battery tips", "Create with AI", "Battery topic", "Tips for a new phone"), banners);
        assertEquals(5, ((ViewPager2) home.findViewById(R.id.bannerPager)).getAdapter().getItemCount());
        // The tutorial with the big title image is left out of the list; every other row is laid
        // out, the last one too, and the page scrolls down to it.
        RecyclerView list = home.findViewById(R.id.tutorialList);
        // texts reads only rows the RecyclerView has laid out as children, so three titles mean
        // all three rows were laid out.
        assertEquals(Arrays.asList("Camera basics", "Sound and vibration", "Battery care"), StartApp.texts(list, R.id.itemTitle));
        NestedScrollView page = home.findViewById(R.id.contentLayout);
        // Scrolls the NestedScrollView to its bottom before the last row's position is measured.
        page.fullScroll(View.FOCUS_DOWN);
        View last = list.getChildAt(2);
        // The last row's bottom in page coordinates is the list's top plus the row's bottom, and
        // subtracting the scroll gives its place on screen; for example 400 + 900 - 300 = 1000
        // must not exceed a page height of 1000.
        assertTrue(list.getTop() + last.getBottom() - page.getScrollY() <= page.getHeight());
    }

    @Test
    public void eachBannerTapOpensItsScreen() throws Exception {
        Activity home = StartApp.launchHome();
        ViewPager2 pager = home.findViewById(R.id.bannerPager);
        List<Intent> opened = new ArrayList<>();
        // Only the first three of the five banners are tapped.
        for (int i = 0; i < 3; i++) {
            // An effectively final copy of i, so the lambda below can use it.
            int page = i;
            // Passing false jumps to the page without a smooth scroll.
            pager.setCurrentItem(page, false);
            // The page is laid out on the next frame.
            StartApp.waitUntil(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(page) != null);
            ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.bannerImage).performClick();
            // Each tap's intent is taken at once, so the list index matches the banner index.
            opened.add(shadowOf(home).getNextStartedActivity());
        }
        assertEquals(CustomFlymeWebViewActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals("https://support.example/features?type=1", opened.get(0).getStringExtra("url"));
        assertEquals(TutorialDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
        // The tutorial id travels as a string extra.
        assertEquals("3", opened.get(1).getStringExtra("TUTORIAL_ID"));
        assertEquals(MakerMainActivity.class.getName(), opened.get(2).getComponent().getClassName());
    }

    @Test
    public void searchListsMatchingItemsAndKeepsTheOpenedOneInHistory() throws Exception {
        Activity search = StartApp.openSearch(StartApp.launchHome(), "photo");
        RecyclerView results = search.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Take a photo"), StartApp.texts(results, R.id.knowledgeItemTitle));
        results.getChildAt(0).performClick();
        // Running the main looper lets the history write that the tap posted finish before the
        // history is read.
        StartApp.idle();
        // The history comes back as a raw list, so its entries are cast to SectionItem below.
        List<?> history = SearchHistoryManageUtils.getSearchHistory(search);
        assertEquals(1, history.size());
        assertEquals("Take a photo", ((SectionItem) history.get(0)).getSection().getTitle());
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21", detail.getStringExtra("TUTORIAL_SECTION_ID"));
    }

    @Test
    public void emptySearchWordClearsTheResultsWithoutANoResultView() throws Exception {
        Activity search = StartApp.openSearch(StartApp.launchHome(), "photo");
        ((TextView) search.findViewById(R.id.search_edit)).setText("");
        StartApp.waitUntil(() -> search.findViewById(R.id.recycler_view).getVisibility() == View.GONE);
        // waitUntil does not fail on a timeout, so the hidden state is asserted here.
        assertEquals(View.GONE, search.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.no_result_view).getVisibility());
    }

    @Test
    public void tutorialOpensOnItsSections() throws Exception {
        Activity home = StartApp.launchHome();
        ((RecyclerView) home.findViewById(R.id.tutorialList)).getChildAt(0).findViewById(R.id.itemContainer).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(TutorialDetailActivity.class, next).setup().get();
        ViewPager2 pager = detail.findViewById(R.id.view_pager);
        // Waits until the pager has an adapter and the title shows the section's text, which
        // arrives after the screen is built.
        StartApp.waitUntil(() -> pager.getAdapter() != null && detail.findViewById(R.id.title) != null
                && "Take a photo".contentEquals(((TextView) detail.findViewById(R.id.title)).getText()));
        // The tutorial opens on a pager with two sections.
        assertEquals(2, pager.getAdapter().getItemCount());
        // Checked again because waitUntil returns quietly even if its condition never held.
        assertTrue("Take a photo".contentEquals(((TextView) detail.findViewById(R.id.title)).getText()));
    }
}
