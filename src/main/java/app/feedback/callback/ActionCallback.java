/*
 * Two hooks, one for an action's start, one for its finish.
 */
package app.feedback.callback;

public interface ActionCallback {

    void onStart();

    void onFinish();

}
