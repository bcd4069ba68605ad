/*
 * Tests that data classes such as FaqListDataNet and FckHistoryNetData fetch and parse their
 * results from the StandInServer whose URL the backend property holds for the whole class. Each
 * request reports through a callback that fills an AtomicReference. await idles the main looper
 * and sleeps until the reference is set, because the results are delivered on that looper. The
 * server stops and the property is cleared after the last test.
 */
package com.meizu.feedback.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.utils.FeedbackConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.feedback.faq.FaqListDataNet;
import app.net.feedback.FckHistoryNetData;
import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data classes load through ApiManager from the stand-in server that the backend setting names. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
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

    /** Results are observed on the main looper, which Robolectric keeps paused until idled. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s; on timeout it returns null and the caller's
        // assert fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void faqListOfACategoryArrivesParsed() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores whatever arrives, and the test then expects it to be a BaseEntity.
        new FaqListDataNet().loadData(result::set, "1", "1");

        BaseEntity entity = (BaseEntity) await(result);
        assertEquals(200, entity.getCode());
        List<String> titles = new ArrayList<>();
        // Every FAQ returned must belong to category 1, and three are expected in all.
        for (Object item : entity.getData()) {
            FaqListInfo faq = (FaqListInfo) item;
            assertEquals(1, faq.getCategoryId());
            titles.add(faq.getTitle());
        }
        assertEquals(3, titles.size());
        assertTrue(titles.contains("How do I update the system?"));
    }

    @Test
    public void historyWithAStaleTokenReachesTheTokenErrorListener() throws Exception {
        // A cached token of "expired", which the server rejects, is meant to reach the token-error
        // listener rather than the data callback.
        MzAccountAuthHelper.setCachedToken("expired");
        AtomicReference<Boolean> tokenError = new AtomicReference<>();
        FckHistoryNetData history = new FckHistoryNetData();
        history.setTokenErrorListener(() -> tokenError.set(true));
        // The data callback does nothing; only the token-error listener matters here.
        history.loadData(data -> { }, "0");

        try {
            assertEquals(Boolean.TRUE, await(tokenError));
        } finally {
            // Cleared in finally so the token does not reach other tests.
            MzAccountAuthHelper.setCachedToken(null);
        }
    }
}
