package com.meizu.feedback.feedback.activity.fck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.service.UploadFileService;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.FeedbackConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.draft.DraftDbHelper;
import app.net.feedback.FckHistoryNetData;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feedback submit screen: sending a question, keeping a draft, refusing an empty one. */
@RunWith(RobolectricTestRunner.class)
public class FckSubmitActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
        resetTapThrottle();
    }

    /** The tap throttles keep the last tap for the whole process; each test starts as a new one. */
    static void resetTapThrottle() throws Exception {
        for (String name : new String[]{"lastClickTime", "lastSubmitTime"}) {
            Field field = ActionThrottle.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0L);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The screen as a category row opens it, typed into. */
    private static FckSubmitActivity open(Bundle extras, String content, String contact) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckSubmitActivity.class).putExtras(extras);
        FckSubmitActivity activity = Robolectric.buildActivity(FckSubmitActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "token-alice".equals(MzAccountAuthHelper.getCachedToken())));
        ((EditText) activity.findViewById(R.id.content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_edit)).setText(contact);
        return activity;
    }

    private static Bundle battery() {
        Bundle extras = new Bundle();
        extras.putInt("category_id", 12);
        extras.putString("label_title", "Battery");
        extras.putInt("type", 2);
        return extras;
    }

    /** The Send item of the action bar. */
    private static View send(FckSubmitActivity activity) {
        return (View) activity.getWindow().getDecorView().findViewById(R.id.submit_text).getParent();
    }

    private static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List myFeedback() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        new FckHistoryNetData().loadData(result::set, "0");
        assertTrue(waitFor(() -> result.get() != null));
        return (List) result.get();
    }

    @Test
    public void aFilledFeedbackReachesTheServer() throws Exception {
        FckSubmitActivity activity = open(battery(), "The battery drains within a few hours", "alice@example.com");

        send(activity).performClick();
        confirmLatestDialog();          // send the system logs too
        confirmLatestDialog();          // on mobile data: send anyway

        assertTrue(waitFor(activity::isFinishing));
        Intent upload = shadowOf(activity).getNextStartedService();
        while (upload != null && !UploadFileService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(activity).getNextStartedService();
        }
        assertNotNull(upload);
        String questionId = upload.getStringExtra("question_id");
        boolean listed = false;
        for (Object item : myFeedback()) {
            MyFeedbackInfo record = (MyFeedbackInfo) item;
            listed |= String.valueOf(record.getQid()).equals(questionId)
                    && "The battery drains within a few hours".equals(record.getContent());
        }
        assertTrue(listed);
    }

    @Test
    public void aDraftIsKeptOnLeavingAndRestoredFromTheDraftBox() throws Exception {
        FckSubmitActivity activity = open(battery(), "Charging stops at eighty percent", "alice@example.com");

        activity.onBackPressed();
        confirmLatestDialog();          // leave, keeping a draft
        assertTrue(activity.isFinishing());

        List drafts = new DraftDbHelper().getDraftsByType(2);
        assertEquals(1, drafts.size());
        DraftInfo draft = (DraftInfo) drafts.get(0);
        Bundle extras = new Bundle();
        extras.putSerializable("draft", draft);
        extras.putString("flag", "draft");
        extras.putInt("type", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckSubmitActivity.class).putExtras(extras);
        FckSubmitActivity reopened = Robolectric.buildActivity(FckSubmitActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Charging stops at eighty percent",
                ((EditText) reopened.findViewById(R.id.content_edit)).getText().toString());
        assertEquals(12, draft.getCategoryId());
        assertEquals("Battery", draft.getTitle());
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        FckSubmitActivity activity = open(battery(), "", "alice@example.com");

        assertFalse(send(activity).findViewById(R.id.submit_text).isEnabled());
        send(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(1, myFeedback().size());  // only the feedback alice had before
    }
}
