/*
 * Holds a single public static int identifier, a, in an abstract class.
 */
package app.resources3;

public abstract class PluralIds {
    public static int a = 2131820546;
}
