/*
 * Holds int values as non-final public static fields of an abstract class, read by name;
 * ColorResources.res7f14000c yields 2132017164 unless some code reassigns it. Without final the
 * fields are not compile-time constants, so they cannot be switch case labels and each read
 * fetches the current value.
 */
package app.res2;

public abstract class ColorResources {
    public static int res7f14000c = 2132017164;
    public static int res7f14000d = 2132017165;
    public static int res7f14000e = 2132017166;
    public static int res7f14000f = 2132017167;
    public static int res7f140010 = 2132017168;
    public static int res7f140013 = 2132017171;
    public static int res7f14014b = 2132017483;
    public static int res7f14014f = 2132017487;
    public static int res7f140176 = 2132017526;
    public static int res7f14017b = 2132017531;
    public static int res7f14019b = 2132017563;
    public static int res7f140310 = 2132017936;
    public static int res7f140313 = 2132017939;
    public static int res7f140315 = 2132017941;
    public static int res7f1406c3 = 2132018883;
    public static int res7f1406cd = 2132018893;
    public static int res7f1406e5 = 2132018917;
    public static int res7f1406f0 = 2132018928;
    public static int res7f1406f6 = 2132018934;
}
