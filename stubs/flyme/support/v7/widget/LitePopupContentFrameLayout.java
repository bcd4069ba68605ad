// Stand-in for the maker's UI library popup content frame: a frame no taller than its limit
// height; MATCH_PARENT (or any value below 1) sets no limit.
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LitePopupContentFrameLayout extends FrameLayout {
    private int limitHeight;

    public LitePopupContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitHeight(int limitHeight) {
        this.limitHeight = limitHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (limitHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(limitHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
