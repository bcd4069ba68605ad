package com.meizu.feedback.utils;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.file.StatusBarUtils;

public abstract class ActionBarUtils {

    /**
     * Shows the bar's back arrow; the screen answers it as android.R.id.home.
     */
    public static void initActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * light: a light status bar with dark icons.
     */
    public static void setStatusBarLight(Activity activity, boolean light) {
        if (activity != null) {
            StatusBarUtils.setLightStatusBar(activity.getWindow(), light);
        }
    }
}
