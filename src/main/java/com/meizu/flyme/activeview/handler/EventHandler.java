package com.meizu.flyme.activeview.handler;

import android.view.View;

import com.meizu.flyme.activeview.json.Event;
import com.meizu.flyme.activeview.listener.OnEventListener;

/**
 * Hooks an event of the description to its view. Only "click" events are known: a tap calls
 * the callback and then the host's OnEventListener with the view, its element id and the event.
 */
public class EventHandler {
    public static final String EVENT_CLICK = "click";

    public interface Callback {
        void clickCallback();
    }

    private final View mView;
    private final String mViewTag;
    private final Event mEvent;
    private OnEventListener mOnEventListener;
    private Callback mCallback;

    private EventHandler(View view, String viewTag, Event event) {
        mView = view;
        mViewTag = viewTag;
        mEvent = event;
    }

    /**
     * The handler now listening on view, or null for an event type that is not known.
     */
    public static EventHandler registerEventHandler(View view, String viewTag, Event event) {
        if (view == null || event == null || !EVENT_CLICK.equals(event.getType())) {
            return null;
        }
        final EventHandler handler = new EventHandler(view, viewTag, event);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onClick();
            }
        });
        return handler;
    }

    private void onClick() {
        if (mCallback != null) {
            mCallback.clickCallback();
        }
        if (mOnEventListener != null) {
            mOnEventListener.onEvent(mView, mViewTag, mEvent);
        }
    }

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
