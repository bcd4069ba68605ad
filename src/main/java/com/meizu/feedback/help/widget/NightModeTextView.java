/*
 * A text view that keeps day and night text colours, optional colour state lists and resource ids
 * read from XML attributes, along with a night flag. Apart from setFixedColor, the setters only
 * store values. setFixedColor applies a colour straight away and clears the colour-change flag.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources2.ResourceIds;

public class NightModeTextView extends AppCompatTextView {

    private int dayColor;
    private int nightColor;
    /**
     * Cleared by setFixedColor, which marks the text colour as pinned.
     */
    private boolean colorChangeEnabled = true;
    private ColorStateList nightColorStateList;
    private ColorStateList dayColorStateList;
    private boolean night;
    private int dayResId;
    private int nightResId;

    public NightModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NightModeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Single colours default to white for night and black for day. The state lists stay null when
     * their attributes are absent, and resource ids default to 0.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.NightModeTextView);
        nightColor = typedArray.getColor(ResourceIds.NightModeTextView_nightTextColor, Color.WHITE);
        dayColor = typedArray.getColor(ResourceIds.NightModeTextView_dayTextColor, Color.BLACK);
        dayColorStateList = typedArray.getColorStateList(ResourceIds.NightModeTextView_dayTextColorStateList);
        nightColorStateList = typedArray.getColorStateList(ResourceIds.NightModeTextView_nightTextColorStateList);
        dayResId = typedArray.getResourceId(ResourceIds.NightModeTextView_dayResource, 0);
        nightResId = typedArray.getResourceId(ResourceIds.NightModeTextView_nightResource, 0);
        typedArray.recycle();
    }

    public void setOnNightChangeListener(OnNightChangeListener listener) {
    }

    public int getDayColor() {
        return dayColor;
    }

    public void setDayColor(int dayColor) {
        this.dayColor = dayColor;
    }

    public void setDayColorStateList(ColorStateList colorStateList) {
        dayColorStateList = colorStateList;
    }

    /**
     * Sets the colour immediately through TextView and clears colorChangeEnabled.
     */
    public void setFixedColor(int color) {
        colorChangeEnabled = false;
        setTextColor(color);
    }

    /**
     * Only records the mode. No colour is applied here.
     */
    public void setNight(boolean night) {
        this.night = night;
    }

    public void setNightColorStateList(ColorStateList colorStateList) {
        nightColorStateList = colorStateList;
    }

    public interface OnNightChangeListener {

    }
}
