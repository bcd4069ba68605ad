/*
 * Holds the movement range of a parallax effect; may be null.
 */
package com.meizu.flyme.activeview.json;

public class Parallax {
    private Parameter parameter;

    public Parameter getParameter() {
        return parameter;
    }
}
