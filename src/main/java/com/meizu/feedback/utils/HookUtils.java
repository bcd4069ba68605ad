/*
 * Uses reflection on hidden WebView classes to create a provider instance directly and store it in
 * WebViewFactory's sProviderInstance field. Every reflective step sits in one try block. Any
 * failure, such as a missing class, method or field, is logged and printed, and no further steps
 * run.
 */
package com.meizu.feedback.utils;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class HookUtils {
    private static final String TAG = "HookUtils";

    public static void hookWebViewProvider() {
        FeedbackCommonUtils.logInfo(TAG, "hookWebView Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        try {
            Class<?> cls = Class.forName("android.webkit.WebViewFactory");
            Method declaredMethod = cls.getDeclaredMethod("getProviderClass", new Class[0]);
            declaredMethod.setAccessible(true);
            // Asks the factory which provider class it would use. That class's public static
            // create method is then called with a new WebViewDelegate, built through its hidden
            // no-argument constructor.
            Class<?> providerClass = (Class) declaredMethod.invoke(cls, new Object[0]);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Method method = providerClass.getMethod("create", delegateClass);
            Constructor declaredConstructor = delegateClass.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            Object provider = method.invoke(null, declaredConstructor.newInstance());
            // A null provider leaves the factory's field untouched.
            if (provider != null) {
                FeedbackCommonUtils.logInfo(TAG, provider.toString());
                Field declaredField = cls.getDeclaredField("sProviderInstance");
                declaredField.setAccessible(true);
                declaredField.set("sProviderInstance", provider);
            }
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "Error Exception =" + e.toString());
            e.printStackTrace();
        }
    }
}
