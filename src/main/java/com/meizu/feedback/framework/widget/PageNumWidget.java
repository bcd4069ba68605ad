/*
 * Shows a current page number and a total page count in two text views taken from an inflated
 * layout. The constructor inflates the layout into this view, looks up both text views and applies
 * a font family to them; setPages then writes the numbers.
 */
package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.LayoutRes;
import app.resources2.ViewResourceIds;

public class PageNumWidget extends RelativeLayout {
    private TextView currentPageView;
    private RelativeLayout pageLayout;
    private TextView totalPageView;

    public PageNumWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void applyTypeface() {
        try {
            // Style 0 is the normal style; an exception here is printed and the views keep their
            // previous typeface.
            Typeface create = Typeface.create("SFDIN", 0);
            this.currentPageView.setTypeface(create);
            this.totalPageView.setTypeface(create);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // pageLayout refers to the widget itself.
        RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) context
                .getSystemService("layout_inflater"))
                .inflate(LayoutRes.page_num_widget, this);
        this.pageLayout = relativeLayout;
        this.currentPageView = (TextView) relativeLayout
                .findViewById(ViewResourceIds.current_page);
        TextView textView = (TextView) this.pageLayout
                .findViewById(ViewResourceIds.total_page);
        this.totalPageView = textView;
        applyTypeface();
    }

    /**
     * The first argument goes to the current-page view and the second to the total-page view, each
     * as a decimal string.
     */
    public void setPages(int i2, int i3) {
        this.currentPageView.setText(String.valueOf(i2));
        this.totalPageView.setText(String.valueOf(i3));
    }
}
