package flyme.support.v7.app.palette;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Plain stand-in for the UI library's palette controller, which picks a colour from a snapshot
 * of the screen. The stand-in only tells whether a snapshot is held; it shows no picker.
 */
public class PaletteController {
    private static final PaletteController INSTANCE = new PaletteController();

    public boolean hasSnapshot;

    public static PaletteController getInstance() {
        return INSTANCE;
    }

    public void setSnapshot(Bitmap snapshot) {
        hasSnapshot = snapshot != null;
    }

    /** Asks for a pick while no screen hosts the palette: the stand-in has no picker to ask. */
    public void requestPick() {
    }

    /** Starts picking over the snapshot: the stand-in has no picker to start. */
    public void startPick(Activity activity, FlymePalettePopupActivity.PickerCallback callback) {
    }
}
