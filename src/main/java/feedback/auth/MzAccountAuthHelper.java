/*
 * Obtains an account auth token and caches it in static state backed by FeedbackPrefs. fetchToken
 * asks AccountAuthClient for a token, and its callback does one of three things: hands a login
 * Intent to the listener, reports an error, or routes the token through onSuccess. onSuccess
 * persists a changed token and, on a new user id, resets stored question data before notifying the
 * listener. A host activity feeds the login result back through onActivityResult, which refetches
 * on success. The static appContext and cachedToken are shared by all instances and static
 * getters, so a helper must be constructed, or setAppContext called, before those getters give
 * real values.
 */
package feedback.auth;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.feedback.utils.FeedbackLogUtils;
import com.meizu.feedback.utils.FeedbackPrefs;

import account.AccountAuthClient;
import account.AuthTokenCallback;

public class MzAccountAuthHelper {
    /**
     * Shared by every instance and the static methods; each constructor call overwrites it with
     * the application context.
     */
    private static Context appContext;
    /**
     * Null means not yet loaded, and getCachedToken then reads it from prefs once; an empty
     * string, as set by clearToken, is kept and not reloaded.
     */
    private static String cachedToken;
    /**
     * Set by cancel and reset by fetchToken; while true, onSuccess, onError and onLoginRequest
     * drop their results.
     */
    private boolean canceled;
    private AccountManagerFuture accountFuture;
    /**
     * Copied into the login Intent as is_force_login when the auth client asks for a login screen.
     */
    private boolean forceLogin;
    private AuthListener authListener;

    public MzAccountAuthHelper(Context context, AuthListener authListener) {
        appContext = context.getApplicationContext();
        this.authListener = authListener;
    }

    /**
     * Updates both the in-memory cache and prefs, and records the save time in milliseconds under
     * token_time_stamp.
     */
    private void saveToken(String token) {
        setCachedToken(token);
        FeedbackPrefs.putString(appContext, "token", token);
        FeedbackPrefs.putString(appContext, "token_time_stamp", String.valueOf(System.currentTimeMillis()));
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "changeToken success ,set timeStamp =" + FeedbackPrefs.getString(appContext, "token_time_stamp"));
    }

    /**
     * Empties both the cache and the stored token; appContext must already be set because it is
     * dereferenced here.
     */
    public static void clearToken() {
        cachedToken = "";
        FeedbackPrefs.putString(appContext.getApplicationContext(), "token", "");
    }

    /**
     * Resets the stored UserQuestionTime to "0"; called only when onSuccess detects a different
     * user id.
     */
    private void clearUserQuestion() {
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "----------------->clearUserQusetion<----------------");
        FeedbackPrefs.putString(appContext, "UserQuestionTime", "0");
    }

    /**
     * Returns whatever account AccountAuthClient reports; the callers here treat null as not
     * signed in.
     */
    public static Account getMeizuAccount(Context context) {
        AccountAuthClient client = new AccountAuthClient(context, "basic");
        return client.getAccount();
    }

    /**
     * Only a null cache triggers a prefs read; with no appContext the empty string is returned and
     * nothing is cached.
     */
    public static String getCachedToken() {
        if (cachedToken == null) {
            if (appContext == null) {
                return "";
            } else {
                cachedToken = FeedbackPrefs.getString(appContext.getApplicationContext(), "token");
            }
        }
        return cachedToken;
    }

    /**
     * Null when no context is set or no account is present; otherwise the cached token, which can
     * still be empty after clearToken.
     */
    public static String getLoginToken() {
        if (appContext == null) return null;

        if (!isFlymeLogin(appContext.getApplicationContext())) {
            FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "not login, return null token");
            return null;
        }

        return getCachedToken();
    }

    /** The token to send: the signed-in account's, else null. */
    public static String getAccessToken() {
        return getLoginToken();
    }

    /**
     * Gives the same result as getAccessToken and getLoginToken.
     */
    public static String getToken() {
        return getLoginToken();
    }

    /**
     * The account name serves as the user id, or null when no account exists; onSuccess compares
     * it with the stored user_id.
     */
    public static String getUserId(Context context) {
        Account account = getMeizuAccount(context);
        if (account != null) {
            String userId = account.name;
            FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "userId : " + userId);
            return userId;
        }
        return null;
    }

    public static void setAppContext(Context appContext) {
        MzAccountAuthHelper.appContext = appContext;
    }

    /**
     * Signed in means only that the client returns a non-null account; the token is not checked.
     */
    public static boolean isFlymeLogin(Context context) {
        Account account = getMeizuAccount(context);
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "isFlymeLogin meizuAccount =" + account);
        return account != null;
    }

    /**
     * Same check as hasLogin and isFlymeLogin.
     */
    public static boolean isLoggedIn(Context context) {
        return isFlymeLogin(context);
    }

    public static boolean hasLogin(Context context) {
        return isFlymeLogin(context);
    }

    public static boolean isAccountSupported(Context context) {
        AccountAuthClient client = new AccountAuthClient(context, "basic");
        return client.isSupported();
    }

    /**
     * Compares against the token persisted in prefs, not the in-memory cache, so the
     * setCachedToken call just before it in onSuccess does not hide a change. Example: stored "a"
     * and new "b" give true; an empty new token gives false whatever is stored.
     */
    private boolean isTokenChanged(String newToken) {
        String token = FeedbackPrefs.getString(appContext, "token");
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "hasLastToken =" + !TextUtils.isEmpty(token) + " hasNewToken =" + !TextUtils.isEmpty(newToken));

        if (!TextUtils.isEmpty(newToken) && !newToken.equals(token)) {
            return true;
        }
        return false;
    }

    /**
     * True only for a non-empty userId that differs from the stored user_id, so a missing account
     * never counts as a user change.
     */
    public static boolean isUserChanged(Context context, String userId) {

        if (!TextUtils.isEmpty(userId) && !FeedbackPrefs.getString(context, "user_id").equals(userId))
            return true;

        return false;
    }

    /**
     * Forwards the code only while not canceled and a listener is attached.
     */
    private void onError(int error) {
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "onError");
        if (!canceled && authListener != null) {
            authListener.onError2(error);
        }
    }

    private void onLoginRequest(Intent intent) {
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "onLoginRequest mCanceled =" + canceled + " mAuthListener =" + authListener);
        if (!canceled && authListener != null) {
            authListener.onLoginIntent(intent);
        }
    }

    /**
     * The cache is updated on every success, but prefs and the user check only when the token
     * differs from the stored one, so a user switch is detected only alongside a new token.
     * onUserChanged fires before onSuccess, and AuthState.status becomes AUTH_SUCCESS after the
     * listener returns.
     */
    private void onSuccess(String token, boolean invalidateToken) {
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "onSuccess  invalidateToken:" + invalidateToken);
        if (!canceled && authListener != null) {

            setCachedToken(token);
            if (isTokenChanged(token)) {
                saveToken(token);

                String userId = getUserId(appContext);
                String oldUserId = FeedbackPrefs.getString(appContext, "user_id");
                FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "userId = " + userId + " oldUserId = " + oldUserId);
                if (isUserChanged(appContext, userId)) {
                    FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "user has changed, 1.set new userId, 2.clear userQuestion data");
                    // Stored before the question data is cleared and the listener is told, so
                    // later checks compare against this user.
                    FeedbackPrefs.putString(appContext, "user_id", userId);
                    clearUserQuestion();
                    authListener.onUserChanged(token);
                }
            } else {
                FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "token is not Changed");
            }

            authListener.onSuccess(token, invalidateToken);
            AuthState.status = AuthState.AUTH_SUCCESS;
        }
    }

    public static void setCachedToken(String cachedToken) {
        MzAccountAuthHelper.cachedToken = cachedToken;
    }

    /**
     * Marks the helper canceled and drops the listener, so results still arriving from a running
     * fetch are ignored.
     */
    public void cancel() {
        FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "cancel MzAccountAuthHelper");
        canceled = true;
        if (accountFuture != null) {
            accountFuture.cancel(true);
        }
        authListener = null;
    }

    /**
     * invalidateToken is captured by the callback and passed on to the listener's onSuccess; the
     * option goes into the bundle only when true.
     */
    public void fetchToken(final boolean invalidateToken) {
        Log.d("MzAccountAuthHelper", "start getToken....invalidateToken =" + invalidateToken);
        AccountAuthClient client = new AccountAuthClient(appContext, "basic");
        Bundle options = new Bundle();
        if (invalidateToken) {
            options.putBoolean("invalidateToken", true);
        }
        // Clears an earlier cancel so this fetch's results can be delivered; a listener dropped by
        // cancel is not restored.
        canceled = false;
        Log.d("MzAccountAuthHelper", "getAuthToken begin invalidateToken =" + invalidateToken);
        client.getAuthToken(true, options, new AuthTokenCallback() {
            @Override
            public void onSuccess(String token, String secret) {
                Log.d("MzAccountAuthHelper", "getAuthToken onSuccess, invalidateToken = " + invalidateToken);
                MzAccountAuthHelper.this.onSuccess(token, invalidateToken);
            }

            @Override
            public void onHandleIntent(Intent intent) {
                Log.d("MzAccountAuthHelper", "getAuthToken onHandleIntent invalidateToken =" + invalidateToken);
                if (intent != null) {
                    // SINGLE_TOP with CLEAR_TOP brings an existing login activity in the task
                    // forward and reuses it rather than starting another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // forceLogin is read when the callback runs, so a setForceLogin call made
                    // after fetchToken still takes effect.
                    intent.putExtra("is_force_login", forceLogin);
                    onLoginRequest(intent);
                }

            }

            @Override
            public void onError(int code, String errorMsg, String description) {
                Log.d("MzAccountAuthHelper", "getAuthToken onError code =" + code + ", errorMsg = " + errorMsg + ", invalidateToken = " + invalidateToken);
                // Every client error code collapses to AUTH_ERR_AUTH_FAILURE; the code and message
                // only reach the log.
                MzAccountAuthHelper.this.onError(AuthState.AUTH_ERR_AUTH_FAILURE);
            }
        });
    }

    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. OK refetches without invalidation,
     * canceled reports AUTH_ERR_CANCELED, and anything else reports AUTH_ERR_AUTH_FAILURE. Returns
     * true in every case, including when canceled.
     */
    public boolean onActivityResult(int resultCode, Intent data) {
        if (canceled) {
            FeedbackLogUtils.logDebugWithTag("MzAccountAuthHelper", "op canceled.");
        } else if (resultCode == -1) {
            fetchToken(false);
        } else if (resultCode == 0) {
            onError(AuthState.AUTH_ERR_CANCELED);
        } else {
            onError(AuthState.AUTH_ERR_AUTH_FAILURE);
        }
        return true;
    }

    public void setForceLogin(boolean isForceLogin) {
        forceLogin = isForceLogin;
    }
}
