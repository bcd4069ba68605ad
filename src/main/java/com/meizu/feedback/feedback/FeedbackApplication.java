package com.meizu.feedback.feedback;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.hawk.Hawk;

import java.io.File;

import feedback.auth.MzAccountAuthHelper;

import org.litepal.LitePalApplication;

/**
 * The application: holds the application context that the screens and helpers read and sets up
 * what they rely on (the object store, Hawk, Fresco, the sign-in helper's context) before any
 * screen runs. Push registration waits for the user's consent (BaseActivity.initApp).
 */
public class FeedbackApplication extends Application {
    public static Context appContext;
    private static VideoCacheHelper cachedHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LitePalApplication.initialize(this);
        Hawk.init(this).build();
        Fresco.initialize(this);
        MzAccountAuthHelper.setAppContext(this);
    }

    /** The video cache that players load their addresses through. */
    public static synchronized VideoCacheHelper getCachedHelper(Context context) {
        if (cachedHelper == null) {
            cachedHelper = new VideoCacheHelper(new File(context.getApplicationContext().getCacheDir(), "video-cache"));
        }
        return cachedHelper;
    }
}
