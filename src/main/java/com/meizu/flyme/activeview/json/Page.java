package com.meizu.flyme.activeview.json;

import java.util.List;

/**
 * One page: its style (design size, background), its events, elements and custom events.
 */
public class Page {
    private Style style;
    private List<Event> events;
    private List<Element> elements;
    private List<CustomEvent> customEvents;

    public Style getStyle() {
        return style == null ? new Style() : style;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Element> getElements() {
        return elements;
    }

    public List<CustomEvent> getCustomEvents() {
        return customEvents;
    }
}
