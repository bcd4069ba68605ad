package com.meizu.flyme.activeview.json;

/**
 * An event of a page or element, by type ("click").
 */
public class Event {
    private String type;

    public String getType() {
        return type;
    }
}
