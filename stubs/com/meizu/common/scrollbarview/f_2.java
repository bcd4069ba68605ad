// Stand-in for the maker's UI library scroll-bar helper: ties a scroll bar view to a list.
package com.meizu.common.scrollbarview;

import androidx.recyclerview.widget.RecyclerView;

public class f_2 {
    public static void d(final RecyclerView list, final MzScrollBarView bar) {
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                bar.update(list.computeVerticalScrollRange(), list.computeVerticalScrollOffset(), list.computeVerticalScrollExtent());
            }
        });
    }
}
