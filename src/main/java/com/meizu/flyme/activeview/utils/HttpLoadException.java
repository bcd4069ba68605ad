package com.meizu.flyme.activeview.utils;

/**
 * A failed HTTP request: the server's status code, or -1 when no answer came.
 */
public class HttpLoadException extends Exception {
    private final int mCode;

    public HttpLoadException(int code, String message) {
        super(message);
        mCode = code;
    }

    public HttpLoadException(String message) {
        this(-1, message);
    }

    public int getCode() {
        return mCode;
    }
}
