package com.meizu.feedback.framework.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * Styles a plain ListView as the app's lists: its rows inset by the given start and end padding.
 */
public class MzListViewProxy {
    private final ListView listView;
    private int paddingStart;
    private int paddingEnd;

    public MzListViewProxy(ListView listView, Context context) {
        this.listView = listView;
    }

    public void setItemPadding(int start, int end) {
        paddingStart = start;
        paddingEnd = end;
    }

    public void apply() {
        listView.setPaddingRelative(paddingStart, listView.getPaddingTop(), paddingEnd, listView.getPaddingBottom());
    }
}
