/*
 * Checks that the tutorial category list shows numbered section titles and, when a section is
 * tapped, finishes with that section's index as the result. The test passes two relations and a
 * current page through the intent, idles the looper so the list lays out, then taps the first row.
 */
package com.meizu.feedback.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meizu.feedback.R;
import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.tutorial.ui.TutorialCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TutorialCategoryActivityTest {
    @Test
    public void choosingASectionReturnsItsPage() {
        // Only titles are set on the relations; the screen needs nothing else for this check.
        ArrayList<TutorialSectionRelation> relations = new ArrayList<>();
        for (String title : new String[]{"Take a photo", "Record a video"}) {
            TutorialSectionRelation relation = new TutorialSectionRelation();
            relation.setTitle(title);
            relations.add(relation);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialCategoryActivity.class)
                .putParcelableArrayListExtra("RELATIONS", relations).putExtra("CUR_PAGE", 1);
        Activity activity = Robolectric.buildActivity(TutorialCategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The second row shows a 1-based number, 2, followed by the separator and the title.
        assertEquals("2、Record a video", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Tapping row 0 returns 0, not the starting page 1; -1 would mean the extra was missing.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("CUR_PAGE", -1));
    }
}
