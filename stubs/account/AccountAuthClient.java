// Stand-in for the account SDK's client (the maker's sign-in service can't be had here).
// Signed in means Android's AccountManager holds an account of the type given to the
// constructor (a run or test adds or removes one); the token it hands out is made from the
// account name in the form the stand-in server accepts (TOKEN_FORMAT). Like the service's answers,
// the callback comes later, on the main thread.
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AccountAuthClient {
    /** The token for an account name; the stand-in server checks tokens of this form. */
    public static final String TOKEN_FORMAT = "token-%s";
    public static final int ERROR_NOT_SIGNED_IN = 1;

    private final Context context;
    private final String accountType;

    public AccountAuthClient(Context context, String accountType) {
        this.context = context;
        this.accountType = accountType;
    }

    /** The signed-in account, or null when signed out. */
    public Account getAccount() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
        return accounts.length > 0 ? accounts[0] : null;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Signed in: the account's token. Signed out: the sign-in intent when the caller may show
     * one, else an error.
     */
    public void getAuthToken(boolean allowSignIn, Bundle options, AuthTokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> answer(allowSignIn, callback));
    }

    private void answer(boolean allowSignIn, AuthTokenCallback callback) {
        Account account = getAccount();
        if (account != null) {
            callback.onSuccess(String.format(TOKEN_FORMAT, account.name), null);
        } else if (allowSignIn) {
            callback.onHandleIntent(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{accountType}, null, null, null, null));
        } else {
            callback.onError(ERROR_NOT_SIGNED_IN, "not signed in", "no account of type " + accountType);
        }
    }
}
