package com.meizu.feedback.framework.net;

/**
 * A request that a presenter starts, listens to for token errors and cancels.
 */
public interface IRequestData {
    void loadData(IRxSubscriber subscriber, String... params);

    void setTokenErrorListener(OnTokenErrorListener listener);

    void onDestroy();
}
