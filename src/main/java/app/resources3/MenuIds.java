/*
 * Holds integer identifiers as public static, non-final fields of an abstract class, so callers
 * read them at run time rather than as inlined constants, and any code can reassign them. Values
 * rise strictly through a to z and then A to E.
 */
package app.resources3;

public abstract class MenuIds {
    /**
     * A (2131558783) directly follows z (2131558782) in value, although it is listed first.
     */
    public static int A = 2131558783;
    public static int B = 2131558789;
    public static int C = 2131558790;
    public static int D = 2131558791;
    public static int E = 2131558792;
    /**
     * This is the smallest value, 2131558526. The step from k to l jumps from 2131558540 to
     * 2131558678.
     */
    public static int a = 2131558526;
    public static int b = 2131558530;
    public static int c = 2131558531;
    public static int d = 2131558533;
    public static int e = 2131558534;
    public static int f = 2131558535;
    public static int g = 2131558536;
    public static int h = 2131558537;
    public static int i = 2131558538;
    public static int j = 2131558539;
    public static int k = 2131558540;
    public static int l = 2131558678;
    public static int m = 2131558679;
    public static int n = 2131558680;
    public static int o = 2131558682;
    public static int p = 2131558683;
    public static int q = 2131558684;
    public static int r = 2131558767;
    public static int s = 2131558768;
    public static int t = 2131558769;
    public static int u = 2131558771;
    public static int v = 2131558773;
    public static int w = 2131558776;
    public static int x = 2131558777;
    public static int y = 2131558780;
    public static int z = 2131558782;
}
