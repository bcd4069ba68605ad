/*
 * Holds twenty string resource ids as numbered static int fields, for callers that refer to
 * strings by these names. The fields are not final, so they are not compile-time constants. Each
 * read fetches the current value, and any code can reassign them.
 */
package app.res;

/**
 * 资源引用
 */
public abstract class AppStringRes {
    public static int stringId01 = 2131951665;
    public static int stringId02 = 2131951766;
    public static int stringId03 = 2131951767;
    public static int stringId04 = 2131951768;
    public static int stringId05 = 2131951776;
    public static int stringId06 = 2131951800;
    public static int stringId07 = 2131951801;
    public static int stringId08 = 2131951802;
    public static int stringId09 = 2131951803;
    public static int stringId10 = 2131951804;
    public static int stringId11 = 2131951808;
    public static int stringId12 = 2131951809;
    public static int stringId13 = 2131951810;
    public static int stringId14 = 2131951814;
    public static int stringId15 = 2131952292;
    public static int stringId16 = 2131952374;
    public static int stringId17 = 2131952473;
    public static int stringId18 = 2131952490;
    public static int stringId19 = 2131952519;
    public static int stringId20 = 2131952560;
}
