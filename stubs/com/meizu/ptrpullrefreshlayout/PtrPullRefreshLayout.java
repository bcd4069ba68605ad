// Stand-in for the maker's pull-to-refresh layout: a frame around a list; pulling down past a
// threshold while the list is at its top starts a refresh (the listener fetches the data)
// until J() stops it.
package com.meizu.ptrpullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import pullrefresh.PullGetDataListener;

/**
 * Intercepts a downward move only while the first child cannot scroll up, and on release a pull of
 * at least 64 dp starts one refresh through the listener; later pulls are ignored until J() clears
 * the flag.
 */
public class PtrPullRefreshLayout extends FrameLayout {
    private PullGetDataListener listener;
    private boolean enablePull = true;
    private boolean refreshing;
    private float downY;
    private final float threshold;

    public PtrPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setPullGetDataListener(PullGetDataListener listener) {
        this.listener = listener;
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public void setPromptTextColor(int color) {
    }

    public void setRingColor(int color) {
    }


    /** Stops the refresh. */
    public void J() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enablePull || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            return atTop && event.getY() - downY > 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return enablePull;
        }
        if (action == MotionEvent.ACTION_UP && enablePull && !refreshing && event.getY() - downY >= threshold) {
            refreshing = true;
            if (listener != null) {
                listener.startGetData();
            }
        }
        return enablePull;
    }
}
