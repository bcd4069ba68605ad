/*
 * Holds int values as non-final public static fields of an abstract class, read by name;
 * StringResources.res7f1301de yields 2131952094 unless some code reassigns it. Because the fields
 * are not final they are not compile-time constants, so they cannot be switch case labels or
 * annotation values, and each read fetches the current value.
 */
package app.res2;

public abstract class StringResources {
    /**
     * Seven consecutive values, 2131952094 to 2131952100, open the list; gaps follow, as between
     * res7f1301e4 and res7f130206.
     */
    public static int res7f1301de = 2131952094;
    public static int res7f1301df = 2131952095;
    public static int res7f1301e0 = 2131952096;
    public static int res7f1301e1 = 2131952097;
    public static int res7f1301e2 = 2131952098;
    public static int res7f1301e3 = 2131952099;
    public static int res7f1301e4 = 2131952100;
    public static int res7f130206 = 2131952134;
    public static int res7f13020e = 2131952142;
    public static int res7f130211 = 2131952145;
    public static int res7f130214 = 2131952148;
    public static int res7f130215 = 2131952149;
    public static int res7f130217 = 2131952151;
    public static int res7f130218 = 2131952152;
    public static int res7f13021a = 2131952154;
    public static int res7f13021b = 2131952155;
    public static int res7f13021d = 2131952157;
    public static int res7f130233 = 2131952179;
    /**
     * Values restart lower here and rise again to 2131952093; field order has no effect, as fields
     * are read by name.
     */
    public static int res7f1300af = 2131951791;
    public static int res7f130128 = 2131951912;
    public static int res7f130153 = 2131951955;
    public static int res7f130156 = 2131951958;
    public static int res7f13015d = 2131951965;
    public static int res7f1301a4 = 2131952036;
    public static int res7f1301b4 = 2131952052;
    public static int res7f1301b5 = 2131952053;
    public static int res7f1301b6 = 2131952054;
    public static int res7f1301b7 = 2131952055;
    public static int res7f1301ba = 2131952058;
    public static int res7f1301c0 = 2131952064;
    public static int res7f1301c2 = 2131952066;
    public static int res7f1301cf = 2131952079;
    public static int res7f1301d1 = 2131952081;
    public static int res7f1301d2 = 2131952082;
    public static int res7f1301d3 = 2131952083;
    public static int res7f1301d4 = 2131952084;
    public static int res7f1301d5 = 2131952085;
    public static int res7f1301d6 = 2131952086;
    public static int res7f1301d7 = 2131952087;
    public static int res7f1301d8 = 2131952088;
    public static int res7f1301d9 = 2131952089;
    public static int res7f1301db = 2131952091;
    public static int res7f1301dc = 2131952092;
    public static int res7f1301dd = 2131952093;
}
