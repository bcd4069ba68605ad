// Stand-in for the maker's UI library bottom list dialog: a dialog at the bottom of the screen
// with one row per item, in the given colours; a click calls the listener with the row's index.
package flyme.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class j_2 extends Dialog {

    j_2(Context context, CharSequence[] items, final DialogInterface.OnClickListener listener, final boolean dismissOnClick, ColorStateList[] colors) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; items != null && i < items.length; i++) {
            final int which = i;
            TextView row = new TextView(context);
            row.setText(items[i]);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            if (colors != null && i < colors.length && colors[i] != null) {
                row.setTextColor(colors[i]);
            }
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(j_2.this, which);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            });
            list.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        setContentView(list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
