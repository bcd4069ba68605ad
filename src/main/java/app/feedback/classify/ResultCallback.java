/*
 * Gets one request outcome: the data on success, or an RxException with a code.
 */
package app.feedback.classify;

public interface ResultCallback {
    void onSuccess(Object data);

    void onFailure(RxException exception);
}
