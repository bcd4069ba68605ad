package api;

/**
 * A reply whose code is not 200, raised so that the stream's error path reports the code.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
