// Stand-in for the maker's UI library item animator: androidx's default item animator.
package flyme.support.v7.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class r_2 extends DefaultItemAnimator {
    public r_2(RecyclerView recyclerView) {
    }
}
