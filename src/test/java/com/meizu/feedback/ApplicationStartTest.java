/*
 * Checks that Robolectric starts the real FeedbackApplication from the manifest: the running
 * instance is the one stored in the static appContext, and the application label resolves to
 * "Feedback".
 */
package com.meizu.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meizu.feedback.feedback.FeedbackApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void applicationStartsWithManifestAndResources() {
        FeedbackApplication app = (FeedbackApplication) RuntimeEnvironment.getApplication();
        assertSame(app, FeedbackApplication.appContext);
        assertEquals("Feedback", app.getString(app.getApplicationInfo().labelRes));
    }
}
