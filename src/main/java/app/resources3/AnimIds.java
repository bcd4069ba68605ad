/*
 * Holds four public static int identifiers whose values run consecutively from 2130772005 to
 * 2130772008.
 */
package app.resources3;

public abstract class AnimIds {
    public static int a = 2130772005;
    public static int b = 2130772006;
    public static int c = 2130772007;
    public static int d = 2130772008;
}
