/*
 * View binding for the co-creation home layout. inflate creates the layout with no parent, and the
 * constructor looks up each child view by id once and keeps it in a public final field. Callers
 * attach getRoot to their window or container themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.common.widget.MzButton;
import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.maker.view.BannerIndicator;
import com.meizu.feedback.feedback.activity.maker.view.NoTouchRecyclerView;

import flyme.support.v4.view.BannerViewPager;

/** View binding of the co-creation home (activity_maker_main): its views as fields. */
public final class ActivityMakerMainBinding {
    /**
     * The root of the inflated hierarchy, returned by getRoot.
     */
    private final FrameLayout rootView;

    /** A NestedScrollView, so that the lists in it lay out all their rows. */
    public final FrameLayout scrollView;
    public final View headerView;
    public final View bannerSection;
    public final BannerViewPager bannerPager;
    public final BannerIndicator bannerIndicator;
    public final MzButton createButton;
    public final MzButton medalButton;
    public final View coinButton;
    public final TextView coinText;
    public final NoTouchRecyclerView activityList;
    public final View emptyView;
    public final View filterLayout;
    public final View filterAnchor;
    public final TextView filterText;
    public final NoTouchRecyclerView topicList;

    private ActivityMakerMainBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id that is absent from the layout. A view of another
        // type fails the implicit cast with ClassCastException, so the layout file and these field
        // types must change together.
        scrollView = rootView.findViewById(R.id.maker_scroll);
        headerView = rootView.findViewById(R.id.maker_header);
        bannerSection = rootView.findViewById(R.id.banner_section);
        bannerPager = rootView.findViewById(R.id.banner_pager);
        bannerIndicator = rootView.findViewById(R.id.banner_indicator);
        createButton = rootView.findViewById(R.id.create_button);
        medalButton = rootView.findViewById(R.id.medal_button);
        coinButton = rootView.findViewById(R.id.coin_button);
        coinText = rootView.findViewById(R.id.coin_text);
        activityList = rootView.findViewById(R.id.activity_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        filterLayout = rootView.findViewById(R.id.filter_layout);
        filterAnchor = rootView.findViewById(R.id.filter_anchor);
        filterText = rootView.findViewById(R.id.filter_text);
        topicList = rootView.findViewById(R.id.topic_list);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMakerMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout_ attributes are not applied
        // until the caller adds it to a container. The layout's root must be a FrameLayout, or the
        // cast throws.
        return new ActivityMakerMainBinding((FrameLayout) inflater.inflate(R.layout.activity_maker_main, null, false));
    }
}
