/*
 * Inflates a custom widget and a dialog from the packaged layouts, then checks that the ids their
 * code looks up exist and show the data passed in.
 */
package com.meizu.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meizu.feedback.framework.widget.ImageMessageDialog;
import com.meizu.feedback.framework.widget.PageNumWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ViewResourceIds;
import resources.DialogResourceIds;

/** Views built from the layouts find the views their code looks up and show their data. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void pageNumberWidgetShowsCurrentAndTotalPage() {
        // With a null attribute set, the widget builds itself from its layout alone.
        PageNumWidget widget = new PageNumWidget(RuntimeEnvironment.getApplication(), null);
        // The first number is the current page and the second the total, as the two text views
        // show.
        widget.setPages(3, 7);
        assertEquals("3", ((TextView) widget.findViewById(ViewResourceIds.current_page)).getText().toString());
        assertEquals("7", ((TextView) widget.findViewById(ViewResourceIds.total_page)).getText().toString());
    }

    @Test
    public void imageMessageDialogShowsItsMessageAndClosesOnConfirm() {
        // setup() drives the activity to resumed, so the dialog has a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageMessageDialog dialog = new ImageMessageDialog(activity, DialogResourceIds.medal_dialog_style,
                null, "New medal");
        dialog.show();
        assertEquals("New medal", ((TextView) dialog.findViewById(ViewResourceIds.dialog_message)).getText().toString());
        assertTrue(dialog.isShowing());
        // Clicking the confirm button must dismiss the dialog.
        dialog.findViewById(ViewResourceIds.confirm_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
