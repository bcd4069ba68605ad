package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meizu.feedback.R;

/** View binding of the co-creation list (co_create): its content frame holds the list. */
public final class CoCreateBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentLayout;

    private CoCreateBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.contentLayout = rootView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static CoCreateBinding inflate(LayoutInflater inflater) {
        return new CoCreateBinding((FrameLayout) inflater.inflate(R.layout.co_create, null, false));
    }
}
