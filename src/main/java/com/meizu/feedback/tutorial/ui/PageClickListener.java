/*
 * Handles a tap on the favorite button for one pager position. It shows PolicyUtil's basic-mode
 * CTA dialog, and FavoriteToggleCallback toggles that position's favorite once the dialog reports
 * it is done.
 */
package com.meizu.feedback.tutorial.ui;

import android.view.View;

import com.meizu.feedback.utils.PolicyUtil;

class PageClickListener implements View.OnClickListener {

    final PageChangeListener pageListener;
    final int position;

    PageClickListener(PageChangeListener pageListener, int position) {
        this.pageListener = pageListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PolicyUtil.showBasicModeCtaDialog(pageListener.activity.activityRef2, false, true, new FavoriteToggleCallback(this));
    }

}
