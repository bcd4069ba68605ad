package com.meizu.flyme.activeview.json;

/**
 * Image files (in the package) of a seek bar's track, progress and thumb.
 */
public class SeekBarAttrs {
    private String background;
    private String progressBackground;
    private String thumb;

    public String getBackground() {
        return background;
    }

    public String getProgressBackground() {
        return progressBackground;
    }

    public String getThumb() {
        return thumb;
    }
}
