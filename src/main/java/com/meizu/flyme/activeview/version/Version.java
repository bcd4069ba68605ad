package com.meizu.flyme.activeview.version;

/**
 * The library's version, as ActiveView reports it.
 */
public class Version {
    public static final String sRealVersion = "2.5.0";
}
