/*
 * A LinearLayout whose background comes from day or night resource ids in XML, or from
 * StateListDrawables set in code. A resource id that resolves to a colour is applied as a flat
 * colour, and any other resource is applied as a drawable. Resource ids take precedence over the
 * state lists.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import app.resources2.ResourceIds;

public class NightModeLinearLayout extends LinearLayout {

    private int dayResId;
    private int nightResId;
    private StateListDrawable nightStateListDrawable;
    private StateListDrawable dayStateListDrawable;

    public NightModeLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(context, attrs);
    }

    public NightModeLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 0 means the attribute was absent. Only the day background is applied during construction.
     */
    private void initAttrs(final Context context, final AttributeSet attrs) {
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, ResourceIds.NightModeLinearLayout);
        this.nightResId = obtainStyledAttributes.getResourceId(ResourceIds.NightModeLinearLayout_nightBackground, 0);
        this.dayResId = obtainStyledAttributes.getResourceId(ResourceIds.NightModeLinearLayout_dayBackground, 0);
        this.updateBackground(false);
        obtainStyledAttributes.recycle();
    }

    /**
     * The parameter selects night when true. The state-list branches are reached only when the
     * matching resource id is 0.
     */
    private void updateBackground(final boolean b) {
        if (b && this.nightResId != 0) {
            final TypedValue typedValue = new TypedValue();
            this.getResources().getValue(this.nightResId, typedValue, true);
            // The range 28–31 is the colour-int range in TypedValue, from TYPE_FIRST_COLOR_INT to
            // TYPE_LAST_COLOR_INT. Colour values go through setBackgroundColor, and everything
            // else is loaded as a drawable resource.
            if (typedValue.type >= 28 && typedValue.type <= 31) {
                this.setBackgroundColor(this.getResources().getColor(this.nightResId));
                return;
            }
            this.setBackgroundResource(this.nightResId);
        } else if (!b && this.dayResId != 0) {
            final TypedValue typedValue = new TypedValue();
            this.getResources().getValue(this.dayResId, typedValue, true);
            if (typedValue.type >= 28 && typedValue.type <= 31) {
                this.setBackgroundColor(this.getResources().getColor(this.dayResId));
                return;
            }
            this.setBackgroundResource(this.dayResId);
        } else if (b && this.nightStateListDrawable != null) {
            this.setBackground(this.nightStateListDrawable);
        } else if (!b && this.dayStateListDrawable != null) {
            this.setBackground(this.dayStateListDrawable);
        }
    }

    /**
     * Applies immediately, but only shows up when dayResId is 0, because the resource id wins in
     * updateBackground.
     */
    public void setDayStateListDrawable(final StateListDrawable dayStateListDrawable) {
        this.dayStateListDrawable = dayStateListDrawable;
        this.updateBackground(false);
    }

    /**
     * Only stores the drawable. Nothing in this class applies the night branch on its own.
     */
    public void setNightStateListDrawable(final StateListDrawable nightStateListDrawable) {
        this.nightStateListDrawable = nightStateListDrawable;
    }
}
