/*
 * An image view that reads day and night image resources, colour resources, an alpha and two flags
 * from XML attributes. Its shown behaviour uses a configurable alpha to dim the view while it is
 * disabled.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources2.ResourceIds;

public class NightModeImageView extends AppCompatImageView {

    private float alphaValue;
    private int dayResId;
    private int nightResId;
    private float disableAlpha;
    /**
     * -1 marks the colour as not resolved. It is replaced only when a matching colour resource id
     * is given.
     */
    private int dayColor = -1;
    private int nightColor = -1;
    private int dayColorResId;
    private int nightColorResId;
    private boolean disableNightFilter;
    private boolean enableNightTint;

    public NightModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NightModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.NightModeImageView);
        nightResId = typedArray.getResourceId(ResourceIds.NightModeImageView_nightResource, 0);
        dayResId = typedArray.getResourceId(ResourceIds.NightModeImageView_dayResource, 0);
        // The default of -1 combined with the > 0 checks below means a colour is looked up only
        // for a real resource id.
        nightColorResId = typedArray.getResourceId(ResourceIds.NightModeImageView_nightColor, -1);
        dayColorResId = typedArray.getResourceId(ResourceIds.NightModeImageView_dayColor, -1);
        if (nightColorResId > 0) {
            nightColor = getResources().getColor(nightColorResId);
        }
        if (dayColorResId > 0) {
            dayColor = getResources().getColor(dayColorResId);
        }
        // Falls back to 0.5 when the attribute is absent.
        alphaValue = typedArray.getFloat(ResourceIds.NightModeImageView_alpha, 0.5f);

        disableNightFilter = typedArray.getBoolean(ResourceIds.NightModeImageView_nightFlag, false);
        enableNightTint = typedArray.getBoolean(ResourceIds.NightModeImageView_nightFlag, false);
        typedArray.recycle();
    }

    /**
     * 0, the field default, switches the dimming in setEnabled off.
     */
    public void setDisableAlpha(float alpha) {
        disableAlpha = alpha;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // With disableAlpha 0.3, setEnabled(false) sets the alpha to 0.3 and setEnabled(true)
        // restores 1.0. With 0, the alpha is left unchanged.
        if (disableAlpha != 0) {
            setAlpha(enabled ? 1.0f : disableAlpha);
        }
        super.setEnabled(enabled);
    }
}
