/*
 * Fills each home-screen widget of this provider with a tutorial tip's title and a tap action that
 * opens the tip's detail screen, or the home screen when there is no tip. The IDs of added widgets
 * are kept as a semicolon-joined string in the "sp_widget" preference. onUpdate uses that list to
 * tell a newly added widget from a routine update, so a new widget shows the saved displaying tip.
 * refreshWidget can be called from outside and redraws every widget only when the saved tip is no
 * longer found.
 */
package com.meizu.feedback.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.meizu.feedback.home.HomeActivity;
import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.tutorial.ui.TutorialDetailActivity;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.resources2.ViewResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Builds a new RemoteViews for each ID. With a tip, the widget uses the tip's title, opens
     * TutorialDetailActivity and saves the tip's string form as the displaying tip. With none, it
     * uses the default title and opens HomeActivity.
     */
    private static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, SectionModel.LocalSection tip) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), StringResourceIds.widget_layout);
            remoteViews.setTextViewText(ViewResourceIds.widget_title, tip == null ? context.getString(StringRes.widget_default_title) : tip.getTitle());

            Intent intent = new Intent(context, TutorialDetailActivity.class);

            if (tip != null) {
                intent.putExtra("key_from_widget", true);
                SectionModel.saveDisplayingTip(context, tip.toString());
                Log.d("WidgetProvider", "widget doUpdate " + tip.toString());
            } else {
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("key_from_widget", true);
            }

            // Every widget uses request code 0, and extras do not make PendingIntents differ, so
            // widgets that open the same activity share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);

            remoteViews.setOnClickPendingIntent(ViewResourceIds.widget_container, pendingIntent);

            // 通知appWidgetManager更新Widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    private boolean handleWidgetAddOrRemove(Context context, int[] appWidgetIds, boolean removed) {
        // A batch of more than one ID is ignored and returns false.
        if (appWidgetIds != null && appWidgetIds.length > 1) {
            return false;
        }
        String old = FeedbackPrefs.getString3(context, "sp_widget");
        List<String> oldWidgets = new ArrayList<>();
        if (!TextUtils.isEmpty(old)) {
            String[] oldWidgetArray = old.split(";");
            oldWidgets = new ArrayList<>(Arrays.asList(oldWidgetArray));
        }
        Log.d("WidgetProvider", "onWidgetAddOrRemove " + Arrays.toString(appWidgetIds) + ", " + old);
        // Only the first ID is used, since the check above allows at most one.
        String widgetId = String.valueOf(appWidgetIds[0]);
        if (removed) {
            // An ID that is not stored leaves the list unchanged, but the remove event is still
            // logged and the string is rewritten.
            oldWidgets.remove(widgetId);
            UsageStatsUtils.onEvent("remove_guide_widget", null);
            String newWidgets = String.join(";", oldWidgets.toArray(new String[oldWidgets.size()]));
            FeedbackPrefs.putString2(context, "sp_widget", newWidgets);
            return false;
        }
        // A duplicate add returns false, so onUpdate treats a repeated update for a known ID as a
        // normal update.
        if (!oldWidgets.contains(widgetId)) {
            oldWidgets.add(widgetId);
            UsageStatsUtils.onEvent("add_guide_widget", null);
            String newWidgets = String.join(";", oldWidgets.toArray(new String[oldWidgets.size()]));
            FeedbackPrefs.putString2(context, "sp_widget", newWidgets);
            return true;
        }
        return false;
    }

    public static void refreshWidget(Context context) {
        // If the saved tip still exists, the widgets are left untouched. Otherwise all widgets are
        // redrawn with the first tip, which also becomes the new saved tip.
        SectionModel.LocalSection tip = SectionModel.getDisplayingTip(context);
        if (tip != null && SectionModel.containsTip(tip)) {
            Log.d("WidgetProvider", "widget refresh is exist " + tip);
            return;
        }
        Log.d("WidgetProvider", "widget refresh not exist " + tip);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateWidgets(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)), SectionModel.getFirstTip(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        handleWidgetAddOrRemove(context, appWidgetIds, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // This lookup is used only for logging and markRead; the tip the widgets show comes from
        // the separate lookup below.
        TutorialSectionRelation tip = SectionModel.getFirstTip(context);
        Log.d("WidgetProvider", "widget onUpdate " + tip + ", " + Arrays.toString(appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class))));
        if (tip != null) {
            SectionModel.markRead(tip.getSectionId(), false);
        }
        // 新添加的小部件显示当前引导，否则显示第一个引导
        boolean addWidget = handleWidgetAddOrRemove(context, appWidgetIds, false);
        SectionModel.LocalSection tutorialSection = addWidget ? SectionModel.getDisplayingTip(context) : SectionModel.getFirstTip(context);
        // Only the IDs passed to this call are redrawn, not every widget of this provider.
        updateWidgets(context, appWidgetManager, appWidgetIds, tutorialSection);
    }
}
