package com.meizu.feedback.feedback.activity.fck;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.activity.MainActivity;
import com.meizu.feedback.home.StartApp;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackConfig;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.net.feedback.FckHistoryNetData;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;
import network.NetworkUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the feedback tests: a signed-in user against the stand-in server, walking the screens. */
public final class FeedbackWalk {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private FeedbackWalk() {
    }

    /** A stand-in server with the shipped data that the app points at, and alice signed in. */
    public static StandInServer serveAliceSignedIn() throws Exception {
        StandInServer server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
        MzAccountAuthHelper.setCachedToken("token-alice");
        NetworkUtil.internetEnabled = true;
        for (String name : new String[]{"lastClickTime", "lastSubmitTime"}) {
            // The tap throttles keep the last tap for the whole process; each test starts as a new one.
            Field field = ActionThrottle.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0L);
        }
        return server;
    }

    /** Closes the screens the test opened (so that none hears a later test's events), then the server, and signs alice out. */
    public static void stop(StandInServer server) {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.remove(i).close();
        }
        StartApp.closeScreensAndSignOut();
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * Opens the category picker as a user does: from the launcher, the chat's help-center reply,
     * then the help centre's feedback entry (navigation type 7); waits for its grid.
     */
    public static FckCategoryActivity openCategoryPicker() {
        Hawk.put("first_show_new_guide", false);
        MainActivity helpCentre;
        try {
            helpCentre = StartApp.openHelpCenter(URI.create(System.getProperty(FeedbackConfig.BACKEND_PROPERTY)).getPort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        waitFor(() -> ((TextView) helpCentre.findViewById(R.id.nav_title_3)).length() > 0);
        pause();
        helpCentre.findViewById(R.id.nav_item_3).performClick();
        FckCategoryActivity picker = next(helpCentre);
        assertTrue(waitFor(() -> ((AdapterView<?>) picker.findViewById(R.id.category_grid)).getCount() > 0));
        return picker;
    }

    /** Builds the activity that the given one started last, from its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // The system's permission prompt is left as it is.
            if (intent != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                started.set(intent);
            }
            return started.get() != null;
        });
        Intent intent = started.get();
        assertNotNull(intent);
        if (intent.getComponent() == null) {
            // An action: the activity whose manifest entry answers it.
            ResolveInfo answer = from.getPackageManager().resolveActivity(intent, 0);
            assertNotNull(intent.getAction(), answer);
            intent.setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
        }
        try {
            return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds and shows the screen for the intent; stop closes it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        OPENED.add(screen);
        return screen.setup().get();
    }

    /** Runs the main looper, its clock included, until the condition holds or about ten seconds pass. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** A user's pause before the next tap, longer than the app's tap throttles. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the row or item of a list or grid, or the control, that shows the text. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow(), text);
    }

    /** Taps the entry of the dialog shown last that shows the text. */
    public static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow(), text);
    }

    private static void tap(Window window, String text) {
        View view = itemShowing(window, text);
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what shows the text, then builds the screen that the tap opens. */
    public static <T extends Activity> T next(Activity from, String text) {
        tap(from, text);
        return next(from);
    }

    public static void longPress(Activity activity, String text) {
        itemShowing(activity.getWindow(), text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View itemShowing(Window window, String text) {
        pause();
        View view = find(layOut(window), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the screen shows the text, laid out as on a tall display. */
    public static boolean shows(Activity activity, String text) {
        return find(layOut(activity.getWindow()), text) != null;
    }

    private static View layOut(Window window) {
        View root = window.getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        layOutLists(root);
        return root;
    }

    /** A list that its screen's layout leaves without height (as the chat's) is laid out at full length. */
    private static void layOutLists(View view) {
        if (view instanceof RecyclerView && view.getHeight() == 0) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 20000);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOutLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs a launchable app, "Notes", for the app lists to show. */
    public static void installNotesApp() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.versionName = "1.0";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(pm).installPackage(notes);
        ComponentName main = new ComponentName(notes.packageName, "com.example.notes.Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirmLatestDialog() {
        pause();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the form and sends it as a user does: Send, then yes to the log and to mobile data. */
    public static void fillAndSend(FckSubmitActivity form, String content, String contact) {
        ((EditText) form.findViewById(R.id.content_edit)).setText(content);
        ((EditText) form.findViewById(R.id.contact_edit)).setText(contact);
        pause();
        send(form).performClick();
        confirmLatestDialog();          // send the system logs too
        confirmLatestDialog();          // on mobile data: send anyway
        assertTrue(waitFor(form::isFinishing));
    }

    /** The Send item of the form's action bar. */
    public static View send(FckSubmitActivity form) {
        return (View) form.getWindow().getDecorView().findViewById(R.id.submit_text).getParent();
    }

    /** Alice's records of a kind (0 feedback, 1 consult) as the server holds them. */
    public static List records(String type) {
        AtomicReference<Object> result = new AtomicReference<>();
        new FckHistoryNetData().loadData(result::set, type);
        assertTrue(waitFor(() -> result.get() != null));
        return (List) result.get();
    }
}
