/*
 * A FrameLayout whose background is chosen from day and night settings with a shared alpha.
 * Drawables given through setBackgrounds take priority over the resource ids read from XML
 * attributes. Every path so far requests day mode, and setBackgroundAlpha reapplies the alpha to
 * whatever background is current.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import app.resources2.ResourceIds;

public class NightModeFrameLayout extends FrameLayout {

    private int nightBackgroundResId;
    private int dayBackgroundResId;
    private Drawable nightDrawable;
    private Drawable dayDrawable;
    /**
     * Alpha on the 0–255 scale used by Drawable.setAlpha. It defaults to fully opaque.
     */
    private int backgroundAlpha = 255;

    public NightModeFrameLayout(Context context) {
        super(context);
    }

    public NightModeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NightModeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Reads both resource ids, with 0 meaning unset, then applies the day background before
     * recycling the TypedArray.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.NightModeFrameLayout);
        nightBackgroundResId = typedArray.getResourceId(ResourceIds.NightModeFrameLayout_nightBackground, 0);
        dayBackgroundResId = typedArray.getResourceId(ResourceIds.NightModeFrameLayout_dayBackground, 0);
        updateBackground(false);
        typedArray.recycle();
    }

    /**
     * Priority order is explicit night or day drawable, then night or day resource id. When
     * neither exists, the existing background is kept and still gets the alpha.
     */
    private void updateBackground(boolean night) {
        if (night && nightDrawable != null) {
            nightDrawable.setAlpha(backgroundAlpha);
            setBackground(nightDrawable);
            return;
        } else if (!night && dayDrawable != null) {
            dayDrawable.setAlpha(backgroundAlpha);
            setBackground(dayDrawable);
            return;
        } else if (night && nightBackgroundResId != 0) {
            setBackground(ResourcesCompat.getDrawable(getResources(), nightBackgroundResId, null));
        } else if (!night && dayBackgroundResId != 0) {
            setBackground(ResourcesCompat.getDrawable(getResources(), dayBackgroundResId, null));
        }
        // The resource branches fall through to here, so a drawable freshly loaded from resources
        // also receives the current alpha. Explicit drawables already got it and returned early.
        if (getBackground() != null) {
            getBackground().setAlpha(backgroundAlpha);
        }
    }

    /**
     * Both drawables may be null. In that case updateBackground falls back to the resource ids.
     */
    public void setBackgrounds(Drawable dayDrawable, Drawable nightDrawable) {
        this.dayDrawable = dayDrawable;
        this.nightDrawable = nightDrawable;
        updateBackground(false);
    }

    /**
     * Only the current background is changed now. The stored value is reapplied by later
     * updateBackground calls.
     */
    public void setBackgroundAlpha(int alpha) {
        backgroundAlpha = alpha;
        if (getBackground() != null) {
            getBackground().setAlpha(backgroundAlpha);
        }
    }
}
