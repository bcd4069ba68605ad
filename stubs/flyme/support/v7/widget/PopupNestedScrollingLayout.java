// Stand-in for the maker's UI library PopupNestedScrollingLayout: a frame whose content starts
// scrolled to the given offset.
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PopupNestedScrollingLayout extends FrameLayout {
    private boolean popupFirstOnTop;

    public PopupNestedScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void z(int offset) {
        scrollTo(0, offset);
    }

    public void setScrollPopupFirstOnTop(boolean onTop) {
        popupFirstOnTop = onTop;
    }
}
