package com.meizu.feedback.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.activity.CustomFlymeWebViewActivity;
import com.meizu.feedback.widget.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home's other ways in and out: the home-screen widget and the handbook entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    @Test
    public void widgetWithNoTipYetOpensTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        widgets.getViewFor(id).findViewById(R.id.widget_container).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("key_from_widget", false));
    }

    @Test
    public void handbookOpensItsWebPage() throws Exception {
        Activity home = StartApp.launchHome();
        home.findViewById(R.id.handbookEntry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(CustomFlymeWebViewActivity.class, next).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/handbook/index.html?machine="));
    }
}
