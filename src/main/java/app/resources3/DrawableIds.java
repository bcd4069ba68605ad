/*
 * Holds eight increasing int identifiers, a through h. The value 2130837538 is skipped between d
 * and e.
 */
package app.resources3;

public abstract class DrawableIds {
    public static int a = 2130837534;
    public static int b = 2130837535;
    public static int c = 2130837536;
    public static int d = 2130837537;
    public static int e = 2130837539;
    public static int f = 2130837540;
    public static int g = 2130837541;
    public static int h = 2130837542;
}
