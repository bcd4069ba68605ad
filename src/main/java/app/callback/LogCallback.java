/*
 * Contract for matching a log source, resetting, and receiving export paths.
 */
package app.callback;

public interface LogCallback {

    boolean matches(String sourcePath, int sourceType);

    void reset();

    void onResult(String exportPath);
}
