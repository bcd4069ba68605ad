package com.meizu.feedback.home;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import chat.holder.ChatAdapter;
import feedback.viewmodel.HomeViewModel;
import feedback.auth.MzAccountAuthHelper;

/**
 * The start command (see the README): starts the stand-in server, launches the launcher activity
 * through its MAIN/LAUNCHER intent under Robolectric, accepts the first-run consent as a user
 * would and prints what the home screen shows. With -Dsearch=WORD it then taps the home's search
 * box, types the word and prints the results the search screen lists.
 *
 *     mvn -q test -Dtest=StartApp [-Dsearch=WORD]
 *
 * Its steps are also what the home, search and help-center tests start from.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity home = launchHome();
        System.out.println("Home screen: " + home.getTitle());
        for (HomeBanner banner : banners(home)) {
            System.out.println("  banner: " + banner.getTitle());
        }
        for (String title : texts(home.findViewById(R.id.tutorialList), R.id.itemTitle)) {
            System.out.println("  tutorial: " + title);
        }
        String word = System.getProperty("search");
        if (word != null) {
            Activity search = openSearch(home, word);
            System.out.println("Search for \"" + word + "\":");
            for (String title : texts(search.findViewById(R.id.recycler_view), R.id.knowledgeItemTitle)) {
                System.out.println("  " + title);
            }
        }
    }

    /** Starts the stand-in server, points the app at it and launches the launcher activity with its consent accepted. */
    /** Points the app at a port where no server listens, and returns the backend setting it had. */
    public static String serverOutOfReach() throws IOException {
        String backend = System.getProperty(FeedbackConfig.BACKEND_PROPERTY);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        return backend;
    }

    public static Activity launchHome() throws Exception {
        return launchHome(StandInServer.start(0));
    }

    /** Points the app at the stand-in server on the port and launches the launcher activity with its consent accepted. */
    public static Activity launchHome(int port) throws Exception {
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + port);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(android.R.id.button1).performClick();
        }
        waitUntil(() -> banners(home) != null && ((RecyclerView) home.findViewById(R.id.tutorialList)).getChildCount() > 0);
        return home;
    }

    /** Taps the home's search box, then types the word into the search screen that opens. */
    static Activity openSearch(Activity home, String word) throws ClassNotFoundException {
        home.findViewById(R.id.searchInput).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText(word);
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.recycler_view)).getChildCount() > 0
                || search.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE);
        return search;
    }

    /**
     * From the launcher to the help center as a user goes, against the stand-in server on the
     * port: the home, its chat entry, where the user asks for the help center and the reply opens it.
     */
    public static MainActivity openHelpCenter(int port) throws Exception {
        return (MainActivity) askTheChat(launchHome(port), "Open the help center");
    }

    /**
     * Opens the home's chat entry (the chat asks for full consent first where none is on record),
     * types the question and sends it once the history shows; returns the screen the reply opens.
     */
    public static Activity askTheChat(Activity home, String question) throws Exception {
        withText(home.getWindow().getDecorView(), home.getString(R.string.chatMenuTitle)).performClick();
        Dialog cta = ShadowDialog.getLatestDialog();
        if (cta != null && cta.isShowing()) {
            cta.findViewById(android.R.id.button1).performClick();
            idle();
        }
        Activity chat = next(home);
        waitUntil(() -> ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.message_list)).getAdapter()).getMessages() != null);
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // What earlier screens started is passed over: the reply's screen is the one wanted.
        }
        ((TextView) chat.findViewById(R.id.inputEdit)).setText(question);
        chat.findViewById(R.id.sendButton).performClick();
        return next(chat);
    }

    /**
     * Signed in under the name, with network use permitted and the new users' guide seen (the
     * first help center opens it), the help center opened from the chat on the server the app
     * points at, its navigation and its help list loaded.
     */
    public static MainActivity helpCenterSignedIn(String name) throws Exception {
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
        Hawk.put("first_show_new_guide", false);
        signIn(name);
        MainActivity center = openHelpCenter(URI.create(System.getProperty(FeedbackConfig.BACKEND_PROPERTY)).getPort());
        waitUntil(() -> ((TextView) center.findViewById(R.id.nav_title_3)).length() > 0
                && ((android.widget.ListView) center.findViewById(R.id.list_view)).getCount() > 1);
        return center;
    }

    /** The view that shows the text, as a user finds an entry by its words. */
    public static View withText(View view, String text) {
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

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the screen as the system would, and keeps it for closeScreensAndSignOut. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    /**
     * Opens the first of the app's screens that the activity started, or starts within ten
     * seconds, and that is not open yet (the system's sign-in and permission pages are passed over).
     */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent[] found = {null};
        waitUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(from.getPackageName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return open(activityClass(found[0]), found[0]);
    }

    /** Signs the user in as the README says: the sign-in stand-in's account under the name. */
    public static void signIn(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "basic"));
    }

    /**
     * Closes the screens that open and next opened, and signs the user out again (the token the
     * app keeps too), so that later tests start afresh.
     */
    public static void closeScreensAndSignOut() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        MzAccountAuthHelper.setCachedToken(null);
    }

    public static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The banners the home's view model holds. */
    static List<HomeBanner> banners(Activity home) {
        return new ViewModelProvider((ViewModelStoreOwner) home).get(HomeViewModel.class).bannersLiveData.getValue();
    }

    /** The texts of the given view in each row that the list lays out. */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Runs the main looper, its clock included, until the condition holds or ten seconds pass. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the view once the previous tap is old enough to count (see settle). */
    public static void tap(View view) {
        settle();
        view.performClick();
    }

    /**
     * Lets the time pass after which the app counts a tap again: it passes over a tap within half
     * a second of the one before, and each test's clock starts afresh.
     */
    public static void settle() {
        while (ActionThrottle.isFastClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
