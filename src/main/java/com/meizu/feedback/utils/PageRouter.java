package com.meizu.feedback.utils;

import org.greenrobot.eventbus.EventBus;

import event.OpenPageEvent;

/**
 * Asks for a page by its request type; the screen that shows that page opens it.
 */
public abstract class PageRouter {

    public static void open(String requestType) {
        EventBus.getDefault().post(new OpenPageEvent(requestType, null));
    }
}
