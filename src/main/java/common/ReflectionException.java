package common;

/**
 * A class, method or call that reflection could not reach.
 */
public class ReflectionException extends Exception {
    public ReflectionException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public ReflectionException(String message) {
        super(message);
    }
}
