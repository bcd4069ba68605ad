// Stand-in for the maker's UI library bottom list dialog; b_2 is its builder: a list of items
// at the bottom of the screen, each calling the click listener with its index.
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;

public class p_2 {

    public static class b_2 {
        private final Context context;
        private int iconAttr;
        private CharSequence[] items;
        private DialogInterface.OnClickListener listener;
        private boolean dismissOnClick = true;
        private ColorStateList[] colors;

        public b_2(Context context) {
            this.context = context;
        }

        /** The icon attribute; the plain list shows no icon. */
        public b_2 k(int iconAttr) {
            this.iconAttr = iconAttr;
            return this;
        }

        public b_2 l(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return l(items, listener, true, null);
        }

        public b_2 l(CharSequence[] items, DialogInterface.OnClickListener listener, boolean dismissOnClick, ColorStateList[] colors) {
            this.items = items;
            this.listener = listener;
            this.dismissOnClick = dismissOnClick;
            this.colors = colors;
            return this;
        }

        public j_2 y() {
            j_2 dialog = new j_2(context, items, listener, dismissOnClick, colors);
            dialog.show();
            return dialog;
        }
    }
}
