/*
 * Auth result codes and a shared status, initially 3, that a successful token fetch sets to
 * AUTH_SUCCESS.
 */
package feedback.auth;

public abstract class AuthState {
    public static final int AUTH_SUCCESS = 0;

    static final int AUTH_ERR_AUTH_FAILURE = 1;

    public static int status = 3;

    static final int AUTH_ERR_CANCELED = 4;

}
