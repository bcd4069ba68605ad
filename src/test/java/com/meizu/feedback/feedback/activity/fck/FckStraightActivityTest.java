package com.meizu.feedback.feedback.activity.fck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.utils.FeedbackConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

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

/** The quick feedback screen: one of the category's quick answers is sent with a description. */
@RunWith(RobolectricTestRunner.class)
public class FckStraightActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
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

    @Test
    public void aChosenQuickAnswerReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckStraightActivity.class)
                .putExtra("category_id", 12).putExtra("label_title", "Battery");
        FckStraightActivity activity = Robolectric.buildActivity(FckStraightActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> activity.getAdapter().getCount() == 3
                && "token-alice".equals(MzAccountAuthHelper.getCachedToken())));

        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(header + 1, null, list), header + 1, 0);
        ((EditText) activity.findViewById(R.id.description_input)).setText("alice@example.com");
        Button submit = ((com.meizu.feedback.framework.widget.ButtonWidget)
                ((android.view.ViewGroup) activity.findViewById(R.id.bottom_container)).getChildAt(0)).getButton();
        assertTrue(submit.isEnabled());
        submit.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(activity::isFinishing));
        AtomicReference<Object> records = new AtomicReference<>();
        new FckHistoryNetData().loadData(records::set, "0");
        assertTrue(waitFor(() -> records.get() != null));
        boolean listed = false;
        for (Object item : (List) records.get()) {
            listed |= "The phone gets hot while charging".equals(((MyFeedbackInfo) item).getContent());
        }
        assertTrue(listed);
    }
}
