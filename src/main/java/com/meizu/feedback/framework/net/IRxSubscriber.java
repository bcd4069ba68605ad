package com.meizu.feedback.framework.net;

/**
 * Receives the result of a request made through a data class.
 */
public interface IRxSubscriber<T> {
    void onSubscribeSuccess(T data);
}
