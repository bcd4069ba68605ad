// Stand-in for the maker's UI library popup menu: the platform popup menu under short names.
package flyme.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

public class p_2 extends PopupMenu {
    public p_2(Context context, View anchor) {
        super(context, anchor);
    }

    public Menu e() {
        return getMenu();
    }

    public void f(OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }

    public void g() {
        show();
    }
}
