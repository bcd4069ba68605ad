/*
 * Callbacks through which an auth helper reports a login intent, a user change, a token or an
 * error code.
 */
package feedback.auth;

import android.content.Intent;

public interface AuthListener {
    void onError2(int error);

    void onLoginIntent(Intent intent);

    void onUserChanged(String token);

    void onSuccess(String token, boolean invalidateToken);
}
