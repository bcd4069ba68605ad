// Stand-in for the maker's UI library TwoStateTextView: the select-all item, selected while
// every item is chosen.
package flyme.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

public class TwoStateTextView extends TextView {
    private int totalCount;

    public TwoStateTextView(Context context) {
        super(context);
        setText(android.R.string.selectAll);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setSelectedCount(int selectedCount) {
        setSelected(totalCount > 0 && selectedCount == totalCount);
    }
}
