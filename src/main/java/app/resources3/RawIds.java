/*
 * Holds thirteen public static int identifiers, a through m, whose values increase with the
 * letter.
 */
package app.resources3;

public abstract class RawIds {
    public static int a = 2131230909;
    public static int b = 2131231021;
    public static int c = 2131231088;
    public static int d = 2131231134;
    public static int e = 2131231136;
    public static int f = 2131231229;
    public static int g = 2131231230;
    public static int h = 2131231231;
    public static int i = 2131231240;
    public static int j = 2131231241;
    public static int k = 2131231243;
    public static int l = 2131231249;
    /**
     * m (2131232033) sits 784 above l (2131231249), the widest gap in the set.
     */
    public static int m = 2131232033;
}
