/*
 * Holds three public static int identifiers, a, b and c, in increasing value order.
 */
package app.resources3;

public abstract class LayoutIds {
    public static int a = 2131427331;
    public static int b = 2131427395;
    public static int c = 2131427407;
}
