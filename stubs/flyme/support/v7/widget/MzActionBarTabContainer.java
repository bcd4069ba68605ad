// Stand-in for the maker's UI library tab container of the action bar: the bar's end part
// holding the tab collapse button.
package flyme.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MzActionBarTabContainer extends LinearLayout {
    private final TabCollapseButton collapseButton;

    public MzActionBarTabContainer(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        collapseButton = new TabCollapseButton(context);
        addView(collapseButton);
    }

    public TabCollapseButton getCollapseButton() {
        return collapseButton;
    }

    public void setCollapseButtonDrawable(Drawable drawable) {
        collapseButton.setImageDrawable(drawable);
    }

    public ViewGroup getTabView() {
        return this;
    }
}
