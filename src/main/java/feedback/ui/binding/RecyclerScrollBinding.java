/*
 * Binds the recycler_scroll layout, a RelativeLayout root that holds an MzRecyclerView and an
 * MzScrollBarView. bind looks up the list and then the scroll bar, and throws naming the first one
 * missing. The inflate overloads inflate the layout, optionally attach it, and then bind.
 */
package feedback.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.common.scrollbarview.MzScrollBarView;

import flyme.support.v7.widget.MzRecyclerView;

import chat.IdRes;
import chat.LayoutIds;
import views.ViewFinder;

/** 绑定类，可以替代 findViewById 获取 View 对象。 */
public final class RecyclerScrollBinding {

    private final RelativeLayout rootView;

    public final MzRecyclerView recyclerView;

    public final MzScrollBarView scrollBar;

    private RecyclerScrollBinding(
            RelativeLayout rootView,
            MzRecyclerView recyclerView,
            MzScrollBarView scrollBar) {
        this.rootView = rootView;

        this.recyclerView = recyclerView;

        this.scrollBar = scrollBar;

    }

    public RelativeLayout getRoot() {return rootView;

    }

    /**
     * If recycler_view is found but scroll_bar is not, id is scroll_bar when the exception is
     * built, so the message names the scroll bar.
     */
    public static RecyclerScrollBinding bind(View view) {
        int id;

        id = IdRes.recycler_view;

        MzRecyclerView recyclerView = (MzRecyclerView) ViewFinder.findChildView(view, id);
        if (recyclerView != null) {
            id = IdRes.scroll_bar;

            MzScrollBarView scrollBar = (MzScrollBarView) ViewFinder.findChildView(view, id);
            if (scrollBar != null) {
                return new RecyclerScrollBinding((RelativeLayout) view, recyclerView,
                scrollBar);

            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    public static RecyclerScrollBinding inflate(LayoutInflater inflater) {return inflate(inflater, null, false);

    }

    /**
     * Passing a parent with attachToParent false lets the XML layout params be resolved against it
     * without adding the view. Passing true adds the view, and then parent must not be null.
     */
    public static RecyclerScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.recycler_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);

        }

        return bind(root);
    }
}
