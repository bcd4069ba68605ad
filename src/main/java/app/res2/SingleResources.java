/*
 * Holds a single int value in a non-final public static field, read by name.
 */
package app.res2;

public abstract class SingleResources {
    public static int res7f120001 = 2131886081;
}
