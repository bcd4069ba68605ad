package app.resources2;

/**
 * Like the other holders, this class is abstract with mutable static ints, so reads are never
 * constant-folded. All values share the upper bits 0x7F0B: 2131427332 is 0x7F0B0004.
 */
public abstract class LayoutResourceIds {
    public static int layoutLowerA = 2131427332;
    public static int layoutLowerB = 2131427361;
    public static int c = 2131427362;
    public static int d = 2131427363;
    public static int layoutLowerE = 2131427364;
    public static int layoutLowerF = 2131427441;
}
