/*
 * Generic one-method callback that passes a single value to its receiver.
 */
package callback;

/**
 * @Description
 * 回调
 */
public interface ValueCallback<T> {
    void accept(T value);

}
