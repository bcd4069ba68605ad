/*
 * A checked exception for a failed HTTP request; both constructors keep only the message text.
 */
package com.meizu.flyme.activeview.utils;

/**
 * A failed HTTP request.
 */
public class HttpLoadException extends Exception {

    public HttpLoadException(int code, String message) {
        super(message);
    }

    public HttpLoadException(String message) {
        super(message);
    }
}
