/*
 * Represents one channel cell: once inflated it binds a title text and a delete icon from its
 * children, and offers setters for the title and for the icon's visibility.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.feedback.help.widget.NightModeRelativeLayout;

import app.resources2.ViewResourceIds;

public class AllSubscriptionChannelItemView extends NightModeRelativeLayout {
    private ImageView deleteIconView;
    private TextView titleView;

    public AllSubscriptionChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSubscriptionChannelItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both ids must resolve among the inflated children, or later title and icon calls fail on a
     * null reference.
     */
    private void bindViews() {
        this.titleView = (TextView) findViewById(ViewResourceIds.channel_item_title);
        this.deleteIconView = (ImageView) findViewById(ViewResourceIds.channel_item_delete);
    }

    public String getTitle() {
        return this.titleView.getText().toString();
    }

    /**
     * Binding happens here rather than in the constructors because the children exist only once
     * inflation has finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Passing true makes the icon GONE and false makes it VISIBLE; the floating copy in
     * AllSubscriptionChannelView always passes true.
     */
    public void setDeleteItem(boolean delete) {
        this.deleteIconView.setVisibility(delete ? 8 : 0);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
