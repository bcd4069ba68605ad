/*
 * Small helpers about the host app: its package name, its version name with an empty-string
 * fallback, and form-encoding of key/value pairs for a POST body.
 */
package com.meizu.flyme.activeview.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Utility {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The host app's version name, or "" when the package manager does not know it.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Form-encodes the pairs (a=1&b=2) in the given charset.
     */
    public static byte[] encodePostParameters(List<Pair<String, String>> params, String charset)
            throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Pair<String, String> param : params) {
                // Null pairs and pairs with a null key are skipped, and a null value is sent as an
                // empty string: [(a,1),(b,null)] gives a=1&b=.
                if (param == null || param.first == null) {
                    continue;
                }
                // The separator goes in only before a pair after the first one written, so skipped
                // pairs leave no stray &.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.first, charset)).append('=')
                        .append(URLEncoder.encode(param.second == null ? "" : param.second, charset));
            }
        }
        // Null or empty params give an empty body of zero bytes; an unknown charset throws
        // UnsupportedEncodingException.
        return body.toString().getBytes(charset);
    }
}
