/*
 * Builds its three children in code, top to bottom: a full-width picture 96 density-independent
 * pixels tall, a 16sp title and the text. Each setter only hands its value to its view, and the
 * picture is loaded through ViewUtils from the url as given.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.utils.ViewUtils;

/**
 * One entry of the new users' guide: its picture, title and text, one under the other.
 */
public class NewZoneWidget extends LinearLayout {
    private final SimpleDraweeView imageView;
    private final TextView titleView;
    private final TextView contentView;

    public NewZoneWidget(Context context) {
        this(context, null);
    }

    public NewZoneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new SimpleDraweeView(context);
        // Example: at density 2.625 this gives 96 × 2.625 = 252 pixels; Math.round settles
        // densities that give fractions.
        int height = Math.round(96 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        titleView = new TextView(context);
        titleView.setTextSize(16);
        addView(titleView);
        contentView = new TextView(context);
        addView(contentView);
    }

    public void setImage(String url) {
        ViewUtils.setSimpleDraweeImage(imageView, url);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
