package com.meizu.feedback.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.chatbot.activity.ChatSettingActivity;
import com.meizu.feedback.feedback.activity.faq.FaqCategoryActivity;
import com.meizu.feedback.feedback.activity.faq.FaqListActivity;
import com.meizu.feedback.feedback.activity.faq.FaqTopListActivity;
import com.meizu.feedback.feedback.activity.fck.MyFeedbackActivity;
import com.meizu.feedback.feedback.activity.topic.TopicListActivity;
import com.meizu.feedback.feedback.activity.topic.TopicPageActivity;
import com.meizu.feedback.help.activity.HelpDetailActivity;
import com.meizu.feedback.help.activity.mine.InnerUserActivity;
import com.meizu.feedback.help.activity.mine.MyAskAndAnswerActivity;
import com.meizu.feedback.help.activity.mine.UserCenterActivity;
import com.meizu.feedback.help.activity.mine.UserMedalActivity;
import com.meizu.feedback.utils.FeedbackConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feedback.classify.RxException;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;
import chat.viewmodel.MessageViewModel;
import flyme.support.v4.view.BannerViewPager;

/** The help center as a user reaches it (launcher, home, chat, its help-center link), its entries and the user center. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
    private static StandInServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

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

    /** Opened screens are closed and the user signed out again, so later tests start afresh. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        MzAccountAuthHelper.setCachedToken(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    private Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(StartApp.activityClass(intent), intent);
    }

    /** The help center with its navigation, banners and help list loaded. */
    private static MainActivity loaded(MainActivity center) {
        StartApp.waitUntil(() -> ((TextView) center.findViewById(R.id.nav_title_3)).length() > 0
                && ((BannerViewPager) center.findViewById(R.id.banner_pager)).getAdapter() != null
                && ((ListView) center.findViewById(R.id.list_view)).getCount() > 1);
        return center;
    }

    /** The view that shows the text, as a user finds the home's chat entry in its action bar. */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view once the previous tap is old enough to count, and returns the class of the screen it starts. */
    private static String tap(Activity activity, View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theChatsHelpCenterLinkOpensTheHelpCenterWhoseEntriesOpenTheirScreens() throws Exception {
        Activity home = StartApp.launchHome();
        withText(home.getWindow().getDecorView(), home.getString(R.string.chatMenuTitle)).performClick();
        // Without full consent on record, the chat asks for it first.
        Dialog cta = ShadowDialog.getLatestDialog();
        if (cta != null && cta.isShowing()) {
            cta.findViewById(android.R.id.button1).performClick();
            StartApp.idle();
        }
        FragmentActivity chat = (FragmentActivity) next(home);
        // The chat's help-center link: its conversation hears the classify event.
        new ViewModelProvider(chat.getSupportFragmentManager().getFragments().get(0)).get(MessageViewModel.class)
                .onClassify(new RxException(0, ""));
        StartApp.idle();
        MainActivity center = loaded((MainActivity) next(chat));

        int[] entries = {R.id.nav_item_0, R.id.nav_item_1, R.id.nav_item_2, R.id.nav_item_3};
        Class<?>[] opens = {FaqCategoryActivity.class, FaqListActivity.class, FaqTopListActivity.class, TopicListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(opens[i].getName(), tap(center, center.findViewById(entries[i])));
        }
        // The fourth banner is a topic.
        BannerViewPager banners = center.findViewById(R.id.banner_pager);
        View banner = (View) banners.getAdapter().instantiateItem(banners, 3);
        assertEquals(TopicPageActivity.class.getName(), tap(center, banner));
    }

    @Test
    public void aHelpListRowOpensItsQuestion() {
        MainActivity center = loaded(open(MainActivity.class, null));
        ListView list = center.findViewById(R.id.list_view);
        int row = list.getHeaderViewsCount();
        assertEquals("Hotspot turns off by itself", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.ask_item_title)).getText().toString());
        list.performItemClick(null, row, 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(704, detail.getIntExtra("ask_id", 0));
    }

    @Test
    public void theUserCenterOpensFromTheHelpCenterAndOpensTheUsersPages() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
        // Signed in, with a token in the cache as after an account screen fetched one.
        MzAccountAuthHelper.setCachedToken("token-alice");
        MainActivity center = open(MainActivity.class, null);
        shadowOf(center).clickMenuItem(2);
        UserCenterActivity user = (UserCenterActivity) next(center);
        ListView list = user.findViewById(R.id.user_center_list);
        StartApp.waitUntil(() -> list.getCount() == 6 && ((TextView) user.findViewById(R.id.user_name)).length() > 0);
        assertEquals("Alice", ((TextView) user.findViewById(R.id.user_name)).getText().toString());
        // The header, the four entries and the inner test's entry that the server opens to this user, once.
        assertEquals(6, list.getCount());

        Class<?>[] opens = {UserMedalActivity.class, MyAskAndAnswerActivity.class, MyFeedbackActivity.class,
                ChatSettingActivity.class, InnerUserActivity.class};
        for (int row = 1; row <= opens.length; row++) {
            list.performItemClick(null, row, 0);
            Activity page = next(user);
            assertEquals(opens[row - 1], page.getClass());
            page.finish();
        }
    }
}
