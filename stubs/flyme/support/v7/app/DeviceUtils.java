// Stand-in for the maker's UI library popup layout helper: applyMode(1) lets the popup window
// take the full height, any other mode wraps its content.
package flyme.support.v7.app;

import android.app.Activity;
import android.view.ViewGroup;

public class DeviceUtils {
    private final Activity activity;

    DeviceUtils(Activity activity) {
        this.activity = activity;
    }

    public void applyMode(int mode) {
        activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                mode == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
