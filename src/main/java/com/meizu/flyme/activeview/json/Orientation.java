package com.meizu.flyme.activeview.json;

/**
 * A sensor animation: its type, the largest end angle and its range.
 */
public class Orientation {
    private String type;
    private Float oriEnd;
    private Parameter parameter;

    public String getType() {
        return type;
    }

    public Float getOriEnd() {
        return oriEnd;
    }

    public Parameter getParameter() {
        return parameter;
    }
}
