// Stand-in for the maker's UI library LitePopupActivity: a plain activity shown as a popup
// sheet; onPopupReady() runs once its content is set up.
package flyme.support.v7.app;

import android.os.Bundle;

public class LitePopupActivity extends AppCompatActivity {
    private DeviceUtils deviceUtils;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPopupReady();
    }

    protected void onPopupReady() {
    }

    public DeviceUtils getDeviceUtils() {
        if (deviceUtils == null) {
            deviceUtils = new DeviceUtils(this);
        }
        return deviceUtils;
    }

    /** Closes the popup; the stand-in has no exit animation, so both forms just finish. */
    public void closePopup(boolean animate) {
        finish();
    }
}
