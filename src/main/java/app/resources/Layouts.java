package app.resources;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class Layouts {
    public static int palettePopup = R.layout.palette_popup;
}
