package com.meizu.flyme.activeview.json;

/**
 * "shake" (a cycle of args.frequency) or "linear" (a cubic curve of args.path).
 */
public class Interpolator {
    private String name;
    private Args args;

    public String getName() {
        return name == null ? "" : name;
    }

    public Args getArgs() {
        return args;
    }
}
