// Stand-in for the maker's UI library alert dialog under its short name; a_3 is its builder.
package flyme.support.v7.app;

import android.content.Context;

public class a_2 extends AlertDialog {

    protected a_2(Context context) {
        super(context);
    }

    public static class a_3 extends AlertDialog.Builder {
        public a_3(Context context) {
            super(context);
        }
    }
}
