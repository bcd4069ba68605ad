/*
 * Holds the movement range of a layer effect; may be null.
 */
package com.meizu.flyme.activeview.json;

public class LayerAni {
    private Parameter parameter;

    public Parameter getParameter() {
        return parameter;
    }
}
