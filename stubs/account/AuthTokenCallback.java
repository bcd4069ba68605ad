// Stand-in for the account SDK's token callback (the maker's sign-in service can't be had here).
package account;

import android.content.Intent;

public interface AuthTokenCallback {
    void onSuccess(String token, String secret);

    /** Signed out: the intent that lets the user sign in. */
    void onHandleIntent(Intent intent);

    void onError(int code, String errorMsg, String description);
}
