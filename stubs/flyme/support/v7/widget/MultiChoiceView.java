// Stand-in for the maker's UI library MultiChoiceView: the bar shown while items are chosen,
// with a close item, a title and a select-all item.
package flyme.support.v7.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceView extends LinearLayout {
    private final TextView closeItem;
    private final TextView titleView;
    private final TwoStateTextView selectAllItem;

    public MultiChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        closeItem = new TextView(context);
        closeItem.setText(android.R.string.cancel);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        selectAllItem = new TwoStateTextView(context);
        addView(closeItem);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(selectAllItem);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Sets the click listener of item 0 (close) or 1 (select all). */
    public void M(int item, View.OnClickListener listener) {
        (item == 0 ? closeItem : selectAllItem).setOnClickListener(listener);
    }

    public void setOnCloseItemClickListener(View.OnClickListener listener) {
        M(0, listener);
    }

    public void setOnSelectAllItemClickListener(View.OnClickListener listener) {
        M(1, listener);
    }

    public View getSelectAllView() {
        return selectAllItem;
    }

    public View getPositiveItemView() {
        return selectAllItem;
    }
}
