/*
 * Holds sixteen integer identifiers, a through p, as public static non-final fields of an abstract
 * class, and their values rise with the letter.
 */
package app.resources3;

public abstract class BoolIds {
    public static int a = 2131099769;
    public static int b = 2131099797;
    public static int c = 2131099801;
    public static int d = 2131099802;
    public static int e = 2131099803;
    public static int f = 2131099804;
    /**
     * Values jump here from 2131099804 at f to 2131100523 at g, so the set is not contiguous.
     */
    public static int g = 2131100523;
    public static int h = 2131100524;
    public static int i = 2131100525;
    public static int j = 2131100526;
    public static int k = 2131100527;
    public static int l = 2131100532;
    public static int m = 2131100655;
    public static int n = 2131100682;
    public static int o = 2131100683;
    public static int p = 2131100686;
}
