package com.meizu.flyme.activeview.json;

/**
 * One state of a states button ("pressed", "selected", "focused", "checked", "disabled" or
 * "normal") and its icon file.
 */
public class ButtonState {
    private String state;
    private String icon;

    public String getState() {
        return state;
    }

    public String getIcon() {
        return icon;
    }
}
