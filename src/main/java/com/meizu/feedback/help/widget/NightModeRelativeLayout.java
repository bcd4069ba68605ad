/*
 * A RelativeLayout with day and night backgrounds taken from XML attributes. The backgrounds fall
 * back to default colour resources, so a plain day background is applied even without attributes.
 * It can also be set to swallow every touch that reaches it.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.resources2.ColorRes;
import app.resources2.ResourceIds;

public class NightModeRelativeLayout extends RelativeLayout {

    private int nightBackgroundResId;
    private int dayBackgroundResId;
    private boolean consumeTouch;
    private int dayDrawableResId;
    private int nightDrawableResId;

    public NightModeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public NightModeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.NightModeRelativeLayout);
        // Unlike the frame and linear variants, missing attributes default to the ColorRes ids
        // rather than 0.
        nightBackgroundResId = typedArray.getResourceId(ResourceIds.NightModeRelativeLayout_nightBackground, ColorRes.defaultNightBackground);
        dayBackgroundResId = typedArray.getResourceId(ResourceIds.NightModeRelativeLayout_dayBackground, ColorRes.defaultDayBackground);
        dayDrawableResId = typedArray.getResourceId(ResourceIds.NightModeRelativeLayout_dayDrawable, 0);
        nightDrawableResId = typedArray.getResourceId(ResourceIds.NightModeRelativeLayout_nightDrawable, 0);
        // When true, onTouchEvent reports every event as handled.
        consumeTouch = typedArray.getBoolean(ResourceIds.NightModeRelativeLayout_consumeTouch, false);
        updateBackground(false);
        typedArray.recycle();
    }

    /**
     * Drawable ids come first. Otherwise the background id is inspected so that colour values use
     * setBackgroundColor and other resources use setBackgroundResource. For example, with
     * dayDrawableResId 0 and a day colour id, the colour branch runs.
     */
    private void updateBackground(boolean night) {
        try {
            if (night && nightDrawableResId != 0) {
                setBackgroundResource(nightDrawableResId);
            } else if (!night && dayDrawableResId != 0) {
                setBackgroundResource(dayDrawableResId);
            } else if (night && nightBackgroundResId != 0) {
                TypedValue typedValue = new TypedValue();
                getResources().getValue(nightBackgroundResId, typedValue, true);
                if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    setBackgroundColor(getResources().getColor(nightBackgroundResId));
                } else {
                    setBackgroundResource(nightBackgroundResId);
                }
            } else if (!night && dayBackgroundResId != 0) {
                TypedValue typedValue = new TypedValue();
                getResources().getValue(dayBackgroundResId, typedValue, true);
                if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    setBackgroundColor(getResources().getColor(dayBackgroundResId));
                } else {
                    setBackgroundResource(dayBackgroundResId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so the superclass handler is not consulted while consumeTouch is true.
        return consumeTouch || super.onTouchEvent(event);
    }

    /**
     * Only stores the id. The background changes on the next updateBackground call, not now.
     */
    public void setNightModeBackgroundResId(int resId) {
        nightBackgroundResId = resId;
    }

    public void setDayModeBackgroundResId(int resId) {
        dayBackgroundResId = resId;
    }
}
