package com.meizu.feedback.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.HelpSearchInfo;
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
import listener.ChannelEventListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help community's channels and search history, as their presenters load and keep them. */
@RunWith(RobolectricTestRunner.class)
public class HelpCommunityTest {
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

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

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
        assertEquals(Arrays.asList("Network"), names(presenter.getOtherChannels()));
        // The next visit starts from the kept channels before the server answers.
        HelpListPagePresenter next = new HelpListPagePresenter(activity, page, null);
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
        waitUntil(() -> others.get() != null);

        assertEquals(Arrays.asList("Recommended", "System", "Camera"), names(mine.get()));
        assertEquals(Arrays.asList("Network"), names(others.get()));
    }

    @Test
    public void helpSearchKeepsItsHistoryApartFromTheGeneralSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List> helpHistory = new AtomicReference<>();
        AtomicReference<List> generalHistory = new AtomicReference<>();
        HelpSearchInfo found = new com.google.gson.Gson().fromJson(
                "{\"askId\":702,\"categoryName\":\"System\",\"title\":\"How do I change the font size?\"}", HelpSearchInfo.class);

        HelpSearchHistoryPresenter search = new HelpSearchHistoryPresenter(activity, view(new AtomicReference<>()));
        search.saveSearchHistory(found);
        search.onVisibilityChanged(true);
        // Saving is handed to a background writer; a new screen reads the history back.
        waitUntil(() -> {
            new HelpSearchHistoryPresenter(activity, view(helpHistory)).onVisibilityChanged(false);
            return helpHistory.get() != null && !helpHistory.get().isEmpty();
        });
        new SearchPresenter(activity, view(generalHistory)).onVisibilityChanged(false);
        waitUntil(() -> generalHistory.get() != null);

        assertEquals(1, helpHistory.get().size());
        SearchLabelInfo record = search.parseSearchLabel((String) helpHistory.get().get(0));
        assertEquals(702, record.getLabelId());
        assertEquals("How do I change the font size?", record.getLabelName());
        assertTrue(generalHistory.get().isEmpty());
    }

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
}
