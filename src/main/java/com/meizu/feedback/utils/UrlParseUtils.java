package com.meizu.feedback.utils;

/**
 * Splits a link into its address and its query parameters.
 */
public abstract class UrlParseUtils {

    /**
     * The link without its query ("?...") and fragment ("#..."), or null for a null link.
     */
    public static String getUrlWithoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The value of the first query parameter ("a" in "x?k=a&m=b"), decoded; null when there is none.
     */
    public static String getFirstParamValue(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        if (query < 0) {
            return null;
        }
        String params = url.substring(query + 1);
        int fragment = params.indexOf('#');
        if (fragment >= 0) {
            params = params.substring(0, fragment);
        }
        int and = params.indexOf('&');
        String first = and >= 0 ? params.substring(0, and) : params;
        int equals = first.indexOf('=');
        if (equals < 0) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(first.substring(equals + 1), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return first.substring(equals + 1);
        }
    }
}
