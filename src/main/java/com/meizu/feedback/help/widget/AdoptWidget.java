/*
 * A RelativeLayout that inflates its own layout and exposes the Button found in it, so callers can
 * attach listeners through getButton.
 */
package com.meizu.feedback.help.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

public class AdoptWidget extends RelativeLayout {

    private RelativeLayout container;
    private Button button;

    public AdoptWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context ctx) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns the root. The
        // container is therefore this widget itself, and the cast to RelativeLayout holds.
        container = (RelativeLayout) inflater.inflate(StringResourceIds.adoptLayout, this);
        button = (Button) container.findViewById(ViewResourceIds.adoptButton);
        // The found button normally already has a parent from inflation. It is added directly only
        // if it was detached.
        if (button.getParent() == null) {
            addView(button);
        }
    }

    public Button getButton() {
        return button;
    }

    public void setType(int type) {
    }
}
