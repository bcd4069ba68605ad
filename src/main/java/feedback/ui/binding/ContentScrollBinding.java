/*
 * Holds typed references to the four RelativeLayout sections of the content_scroll layout, whose
 * root is an MzScrollView. bind checks each required child in a fixed order and fails on the first
 * one that is absent. The inflate overloads inflate the layout, optionally attach it to a parent,
 * and then bind it, so every field points into that one view tree.
 */
package feedback.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.common.scrollview.MzScrollView;

import chat.IdRes;
import chat.LayoutIds;
import views.ViewFinder;

/** 绑定类，可以替代 findViewById 获取 View 对象。 */
public final class ContentScrollBinding {

    private final MzScrollView rootView;

    public final RelativeLayout layoutBottom;

    public final RelativeLayout layoutFooter;

    public final RelativeLayout layoutMiddle;

    public final RelativeLayout layoutTop;

    private ContentScrollBinding(
            MzScrollView rootView,
            RelativeLayout layoutBottom,
            RelativeLayout layoutFooter,
            RelativeLayout layoutMiddle,
            RelativeLayout layoutTop) {
        this.rootView = rootView;

        this.layoutBottom = layoutBottom;

        this.layoutFooter = layoutFooter;

        this.layoutMiddle = layoutMiddle;

        this.layoutTop = layoutTop;

    }

    public MzScrollView getRoot() {return rootView;

    }

    /**
     * Children are looked up in the order bottom, footer, middle, top, and id always holds the one
     * last tried, so a null lookup produces an exception naming that id. The root itself is cast
     * to MzScrollView only after all four are found, so a root of another type fails with
     * ClassCastException rather than the message below.
     */
    public static ContentScrollBinding bind(View view) {
        int id;

        id = IdRes.layout_bottom;

        RelativeLayout layoutBottom = (RelativeLayout) ViewFinder.findChildView(view, id);
        if (layoutBottom != null) {
            id = IdRes.layout_footer;

            RelativeLayout layoutFooter = (RelativeLayout) ViewFinder.findChildView(view, id);
            if (layoutFooter != null) {
                id = IdRes.layout_middle;

                RelativeLayout layoutMiddle = (RelativeLayout) ViewFinder.findChildView(view, id);
                if (layoutMiddle != null) {
                    id = IdRes.layout_top;

                    RelativeLayout layoutTop = (RelativeLayout) ViewFinder.findChildView(view, id);
                    if (layoutTop != null) {
                        return new ContentScrollBinding(
                                (MzScrollView) view,
                                layoutBottom,
                                layoutFooter,
                                layoutMiddle,
                                layoutTop
                        );

                    }
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Inflates without a parent, so the root's layout params from the XML are not applied and
     * nothing is attached.
     */
    public static ContentScrollBinding inflate(LayoutInflater inflater) {return inflate(inflater, null, false);

    }

    public static ContentScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false and added afterwards so that bind receives
        // the new root instead of the parent that inflate would otherwise return. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(LayoutIds.content_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);

        }

        return bind(root);
    }
}
