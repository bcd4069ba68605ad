package callback;

/**
 * @Description
 * 回调
 */
public interface ValueCallback {
    /**
     * Receives a single value of any type; callers cast it to what they expect.
     */
    void accept(Object value);

}
