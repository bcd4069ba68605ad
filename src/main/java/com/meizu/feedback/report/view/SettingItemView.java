/*
 * Renders one settings row: setData stores a title, an optional subtitle and an icon mode, then
 * refreshViews fills the child text views, hides the subtitle when it is empty, switches the
 * vertical padding between a single-line and a two-line dimension, and shows or hides a font icon.
 */
package com.meizu.feedback.report.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.ImageFontCompatView;

import app.resources2.ViewResourceIds;

import chat.DimenRes;
import chat.IdRes;
import chat.StringRes;

public class SettingItemView extends LinearLayout {
    private ImageFontCompatView icon;
    private TextView titleView;
    private TextView subtitleView;
    private String title;
    private String subtitle;
    private int iconType;

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When the row is inflated from XML, its children are added only after this constructor
     * returns, so these lookups may yield null; setData repeats them before any view is touched.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titleView = (TextView) findViewById(IdRes.setting_item_title);
        subtitleView = (TextView) findViewById(IdRes.setting_item_summary);
    }

    private void refreshViews() {

        titleView.setText(title);
        subtitleView.setText(subtitle);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle and also
        // selects the single-line padding below.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle)? View.GONE : View.VISIBLE);
        int padding = getResources().getDimensionPixelSize(TextUtils.isEmpty(subtitle)
                ? DimenRes.setting_item_padding_single : DimenRes.setting_item_padding_double);
        setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        icon = (ImageFontCompatView)findViewById(ViewResourceIds.setting_item_icon);
        // Only modes 1 and 0 are handled; any other value leaves the icon's visibility as it was
        // from the previous call or the layout.
        switch (iconType){
            case 1:
                icon.setVisibility(View.VISIBLE);
                String str = getResources().getString(StringRes.setting_item_icon_name);
                icon.setTextResName(str);
                break;
            case 0:
                icon.setVisibility(View.GONE);
                break;
        }
    }

    public void setData(String title, String subtitle, int icontype) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconType = icontype;
        titleView = (TextView) findViewById(IdRes.setting_item_title);
        subtitleView = (TextView) findViewById(IdRes.setting_item_summary);
        refreshViews();
    }
}
