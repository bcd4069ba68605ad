package com.meizu.flyme.activeview.json;

/**
 * An event of a page or element: its type ("click"), and the action and value it carries to the
 * host's OnEventListener.
 */
public class Event {
    private String type;
    private String action;
    private String value;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
