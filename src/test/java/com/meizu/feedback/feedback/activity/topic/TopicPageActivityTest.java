package com.meizu.feedback.feedback.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import recycler.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class TopicPageActivityTest {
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

    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aTopicPageShowsItsHeadItsFaqsAndItsPraiseBar() {
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPageActivity.class)
                .putExtra("topic_id", 1).putExtra("title", "Get to know the system");
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.loader_recycler_view);
        ViewGroup bottom = activity.findViewById(R.id.bottom_container);
        waitUntil(() -> list.getAdapter() != null && ((BaseRecyclerAdapter) list.getAdapter()).getDataSize() > 0 && bottom.getChildCount() > 0);

        assertEquals("The questions new users ask first",
                ((TextView) activity.findViewById(R.id.topicDescription)).getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        assertEquals("How do I update the system?", titles.get(0));
        assertEquals(4, ((BaseRecyclerAdapter) list.getAdapter()).getDataSize());
        assertTrue(bottom.getChildAt(0) instanceof BasePraiseWidget);
        assertEquals("Get to know the system", activity.getSupportActionBar().getTitle());
    }
}
