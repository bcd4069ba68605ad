// Stand-in for the maker's UI library TabCollapseButton: the arrow at the end of the tab bar;
// it points down while collapsed and up while the panel it opens is shown.
package flyme.support.v7.widget;

import android.content.Context;
import android.widget.ImageView;

public class TabCollapseButton extends ImageView {

    public interface b_2 {
        void a(TabCollapseButton button);
    }

    public TabCollapseButton(Context context) {
        super(context);
    }

    public void setCollapsed(boolean collapsed) {
        setRotation(collapsed ? 0 : 180);
    }
}
