package app.resources2;

/**
 * The single value 2131886080 is exactly 0x7F120000, so its low 16 bits are zero.
 */
public abstract class StyleResourceIds {
    public static int styleLowerA = 2131886080;
}
