package app.resources;

import com.meizu.feedback.R;

/**
 * Menu ids that the code reads under these names.
 */
public abstract class Menus {
    public static int paletteActions = R.menu.palette_actions;
}
