package com.meizu.feedback.feedback.activity.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.FeedbackPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FaqCategoryActivityTest {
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

    @Test
    public void aCategoryOpensItsSubCategoriesAndTheyOpenTheirFaqList() {
        FeedbackPrefs.putBoolean2(RuntimeEnvironment.getApplication(), "permission_internet_enabled", true);
        FaqCategoryActivity categories = Robolectric.buildActivity(FaqCategoryActivity.class).setup().get();
        GridView grid = categories.findViewById(R.id.category_grid);
        FaqListActivityTest.waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        Intent second = shadowOf(categories).getNextStartedActivity();
        assertEquals("System", second.getStringExtra("label_title"));
        FaqSecondCategoryListActivity subCategories = Robolectric.buildActivity(FaqSecondCategoryListActivity.class, second).setup().get();
        RecyclerView list = subCategories.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();

        Intent faqs = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(FaqListActivity.class.getName(), faqs.getComponent().getClassName());
        assertEquals(4, faqs.getIntExtra("category_id", 0));
        assertEquals("Settings", faqs.getStringExtra("category_name"));
    }
}
