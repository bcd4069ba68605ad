package com.meizu.feedback.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.utils.FeedbackConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import feedback.viewmodel.HomeViewModel;

/**
 * The start command (see the README): starts the stand-in server, launches the launcher activity
 * through its MAIN/LAUNCHER intent under Robolectric, accepts the first-run consent as a user
 * would and prints what the home screen shows. With -Dsearch=WORD it then taps the home's search
 * box, types the word and prints the results the search screen lists.
 *
 *     mvn -q test -Dtest=StartApp [-Dsearch=WORD]
 *
 * Its steps are also what the home and search tests start from.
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
    public static Activity launchHome() throws Exception {
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + StandInServer.start(0));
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

    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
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
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
