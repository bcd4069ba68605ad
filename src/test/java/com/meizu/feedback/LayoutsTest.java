package com.meizu.feedback;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meizu.feedback.framework.widget.PageNumWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ViewResourceIds;

/** Views built from the layouts find the views their code looks up and show their data. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void pageNumberWidgetShowsCurrentAndTotalPage() {
        PageNumWidget widget = new PageNumWidget(RuntimeEnvironment.getApplication(), null);
        widget.setPages(3, 7);
        assertEquals("3", ((TextView) widget.findViewById(ViewResourceIds.current_page)).getText().toString());
        assertEquals("7", ((TextView) widget.findViewById(ViewResourceIds.total_page)).getText().toString());
    }
}
