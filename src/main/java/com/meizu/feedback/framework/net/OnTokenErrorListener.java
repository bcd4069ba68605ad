package com.meizu.feedback.framework.net;

/**
 * Told when the server refuses a request for a missing or invalid sign-in token.
 */
public interface OnTokenErrorListener {
    void OnTokenError();
}
