/*
 * Holds a view resource id as a plain integer for lookups by number.
 */
package app.res;

/**
 * 资源引用
 */
public abstract class AppViewRes {
    public static int ac_detail_user_name = 2131099882;
}
