/*
 * Holds a layout resource id as a plain integer for lookups by number.
 */
package app.res;

/**
 * 资源引用
 */
public abstract class AppLayoutRes {
    public static int layout_real_name_auth = 2130903047;
}
