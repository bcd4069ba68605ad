/*
 * Gives a lite popup activity the same account tracking: it learns whether a user is signed in and
 * refreshes the token when accounts change. The helper and AccountManager listener are created
 * together on the first initAccount call and released together in onDestroy. Each account update
 * runs handleAccountsUpdate on an RxJava IO thread, which clears stale tokens, requests new ones
 * and posts a boolean to a main-thread Handler that calls onAccountAuthed. Login intents started
 * with request code 1 return through onActivityResult, which either refetches or finishes the
 * popup.
 */
package com.meizu.feedback.framework.base.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meizu.feedback.utils.FeedbackLogUtils;

import feedback.auth.AuthListener;
import feedback.auth.MzAccountAuthHelper;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.LitePopupActivity;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import event.LoginEvent;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class BaseAccountLitePopupActivity extends LitePopupActivity implements AuthListener, OnAccountsUpdateListener {
    private static final String TAG = "BaseAccountLitePopupActivity";
    protected MzAccountAuthHelper mMzAccountAuthHelper;
    /**
     * When true, cancelling the request code 1 login screen closes the popup.
     */
    private boolean mNeedFinish;
    /**
     * Private here, so only this class sets it, and nothing resets it; restartGetToken therefore
     * refetches at most once per instance.
     */
    private boolean mIsRestartGetToken;

    private LitePopupAccountHandler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(2);
        }
        // Created after the action bar setup on the main thread, so posted results are handled on
        // the main looper.
        mHandler = new LitePopupAccountHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeMessages(3);
            // Clearing all messages after destroy keeps onAccountAuthed from running on a dead
            // popup.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMzAccountAuthHelper != null) {
            mMzAccountAuthHelper.cancel();
            // A worker still inside handleAccountsUpdate reads the field once into a local, so
            // after this it skips its fetch.
            mMzAccountAuthHelper = null;
        }
        // Matches the registration made when the helper was first created.
        AccountManager.get(this).removeOnAccountsUpdatedListener(this);
    }

    /**
     * Runs off the main thread; a changed user id clears the token and fetches with false, and a
     * null user id does the same and posts false, otherwise true is posted.
     */
    private void handleAccountsUpdate(final Subscriber subscriber) {
        String sharedPreference = MzAccountAuthHelper.getCachedToken();
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated...sharedPreference =" + sharedPreference);

        String userId = MzAccountAuthHelper.getUserId(getApplicationContext());
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated userId =" + userId);

        if (MzAccountAuthHelper.isUserChanged(getApplicationContext(), userId)) {
            FeedbackLogUtils.logDebugWithTag(TAG, "Account is changed, set token empty");
            MzAccountAuthHelper.clearToken();
            // Read once into a local so a concurrent onDestroy cannot null it between check and
            // call.
            MzAccountAuthHelper changedHelper = mMzAccountAuthHelper;
            if (changedHelper != null) {
                changedHelper.fetchToken(false);
            }
        }

        if (userId == null) {
            FeedbackLogUtils.logDebugWithTag(TAG, "userId is null, get token false for page of login");
            MzAccountAuthHelper.clearToken();
            MzAccountAuthHelper nullUserHelper = mMzAccountAuthHelper;
            if (nullUserHelper != null) {
                nullUserHelper.fetchToken(false);
            }
            sendAuthedMessage(false);
        } else {
            sendAuthedMessage(true);
        }

        subscriber.onCompleted();
    }

    /**
     * mHandler is set in onCreate, so this needs onCreate to have run before any update.
     */
    private void sendAuthedMessage(boolean authed) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = authed;
        mHandler.sendMessage(msg);
    }

    private void fetchTokenAsync() {
        // The real result travels through mHandler; this Observer only receives the completion.
        Observable.create(subscriber -> handleAccountsUpdate(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Integer) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleResult(Integer result) {

                    }
                });
    }

    @Override
    public void onError2(int errorCode) {
        FeedbackLogUtils.logDebugWithTag(TAG, "Get token fail, errorCode = " + errorCode);
    }

    @Override
    public void onLoginIntent(Intent loginIntent) {
        FeedbackLogUtils.logDebugWithTag(TAG, "onLoginRequest");
        // Request code 1 ties this launch to the first case of handleLoginResult.
        startActivityForResult(loginIntent, 1);
    }


    @Override
    public void onUserChanged(final String userId) {
    }

    public void requestNewestToken() {
        FeedbackLogUtils.logDebugWithTag(TAG, "getNewestToken=====");
        if (mMzAccountAuthHelper != null) {
            mMzAccountAuthHelper.fetchToken(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FeedbackLogUtils.logDebugWithTag(TAG, "onActivityResult requestCode : " + requestCode);
        handleLoginResult(requestCode, resultCode);
    }

    protected void handleLoginResult(int requestCode, int resultCode) {
        switch (requestCode) {
            case 1:
                FeedbackLogUtils.logDebugWithTag(TAG, "checkToken resultCode : " + resultCode + "mNeedFinish =" + mNeedFinish);
                // Finishing on cancel depends on mNeedFinish; RESULT_OK refetches with true and
                // needs the helper already created.
                if (resultCode == RESULT_CANCELED && mNeedFinish) {
                    finish();
                } else if (resultCode == RESULT_OK) {
                    FeedbackLogUtils.logDebugWithTag(TAG, "onActivityResult, get token false");
                    mMzAccountAuthHelper.fetchToken(true);
                }
                break;
            case 2:
                FeedbackLogUtils.logDebugWithTag(TAG, "checkFlymeLogin resultCode : " + resultCode);
                // Request code 2 closes the popup on cancel regardless of mNeedFinish.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void initAccount(boolean needFinish) {
        FeedbackLogUtils.logDebugWithTag(TAG, "initMzAccount needFinish =" + needFinish);
        if (mMzAccountAuthHelper == null) {
            mMzAccountAuthHelper = new MzAccountAuthHelper(getApplicationContext(), this);
            // The immediate account callback from this registration runs handleAccountsUpdate a
            // second time on a first call.
            AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
        }
        mNeedFinish = needFinish;
        fetchTokenAsync();
    }

    public void initAccount(boolean needFinish, boolean needShowLoginPage){
        if (mMzAccountAuthHelper == null) {
            mMzAccountAuthHelper = new MzAccountAuthHelper(getApplicationContext(), this);
            AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
        }
        // Must follow the null check above, which guarantees the helper exists.
        mMzAccountAuthHelper.setForceLogin(needShowLoginPage);
        mNeedFinish = needFinish;
        fetchTokenAsync();
    }

    /**
     * Hook on the main thread: true when a user id exists, false otherwise.
     */
    protected void onAccountAuthed(boolean authed) {
        FeedbackLogUtils.logDebugWithTag(TAG, "account has authed:" + authed);
    }

    public void postLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent("login_success"));
    }


    public void restartGetToken(){
        FeedbackLogUtils.logDebugWithTag(TAG, " restartGetToken mMzAccountAuthHelper =" + mMzAccountAuthHelper + " mIsRestartGetToken =" + mIsRestartGetToken);
        // Both checks must hold: a helper to ask, and no earlier restart.
        if(mMzAccountAuthHelper != null && !mIsRestartGetToken){
            mMzAccountAuthHelper.fetchToken(true);
            mIsRestartGetToken = true;
        }

    }

    @Override
    public void onSuccess(String token, boolean isAppInvoked) {
        // Every successful token callback posts a login event, whatever isAppInvoked is.
        postLoginSuccess();
    }

    @Override
    public void onAccountsUpdated(final Account[] accounts) {
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated accounts =" + accounts);
        // Runs on the main thread at registration and on each account change.
        fetchTokenAsync();
    }

    private static class LitePopupAccountHandler extends Handler {
        /**
         * Weak so pending messages do not keep a closed popup in memory.
         */
        WeakReference activityRef;

        LitePopupAccountHandler(BaseAccountLitePopupActivity activity){
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseAccountLitePopupActivity activity = (BaseAccountLitePopupActivity) activityRef.get();
            // Drops results once the popup is gone or destroyed.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            if (msg.what == 3) {
                if (msg.obj instanceof Boolean) {
                    activity.onAccountAuthed((Boolean) msg.obj);
                }
            }
        }
    }

}
