package com.meizu.feedback.feedback.activity.fck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meizu.feedback.utils.FeedbackConfig;

import java.util.function.BooleanSupplier;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The relay screen opens the category that its action_type names, then closes. */
@RunWith(RobolectricTestRunner.class)
public class FckTransferActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        FckSubmitActivityTest.resetTapThrottle();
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
    public void anActionTypeOpensItsCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckTransferActivity.class)
                .putExtra("action_type", "0");
        FckTransferActivity activity = Robolectric.buildActivity(FckTransferActivity.class, intent).setup().get();

        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FckSystemAppListLitePopupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("System problems", next.getStringExtra("label_title"));
        assertTrue(activity.isFinishing());
    }
}
