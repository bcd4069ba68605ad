/*
 * Holds the pages of a description; the list may be null.
 */
package com.meizu.flyme.activeview.json;

import java.util.List;

public class Content {
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }
}
