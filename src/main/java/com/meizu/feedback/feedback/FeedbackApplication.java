package com.meizu.feedback.feedback;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePalApplication;

/**
 * The application: holds the application context that the screens and helpers read.
 */
public class FeedbackApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LitePalApplication.initialize(this);
    }
}
