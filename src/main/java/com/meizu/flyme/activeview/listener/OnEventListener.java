package com.meizu.flyme.activeview.listener;

import android.view.View;

import com.meizu.flyme.activeview.json.Event;

/**
 * Told when an event that the animation package declares happens on one of its views.
 */
public interface OnEventListener {
    /**
     * @param eleId the element's id, or null for the page
     */
    void onEvent(View view, String eleId, Event event);
}
