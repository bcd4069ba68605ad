// Stands in for LitePal's LitePalApplication (LitePal is served by no registry): it holds the
// application context that the app's code and the DataSupport stand-in read.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
