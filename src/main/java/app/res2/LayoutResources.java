/*
 * Holds a single int value in a non-final public static field, read by name.
 */
package app.res2;

public abstract class LayoutResources {
    public static int res7f160001 = 2132148225;
}
