/*
 * Keeps an activity in step with the system account list and reports whether a user is signed in.
 * The first initAccount or resetAccountState call creates one MzAccountAuthHelper and registers
 * for AccountManager updates. Each later update, and each initAccount call, runs
 * handleAccountsUpdate on an RxJava IO thread. That worker clears the cached token when the user
 * changed or is absent and asks the helper for a new one. It then posts the signed-in result to a
 * main-thread Handler, which calls onAccountAuthed; onDestroy cancels the helper, drops queued
 * results and unregisters the listener.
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

import flyme.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import event.LoginEvent;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * Base activity that tracks the account and its auth token. Subclasses call initAccount with one or
 * two flags, then override onAccountAuthed to react to the result.
 */
public class BaseAccountActivity extends AppCompatActivity implements AuthListener, OnAccountsUpdateListener {
    //是否需要重新拉取token
    protected boolean mIsRestartGetToken;
    private static final String TAG = "BaseAccountActivity";
    /**
     * Created lazily by initAccount or resetAccountState and set back to null in onDestroy, so
     * most uses check it for null first; handleLoginResult needs it already set.
     */
    protected MzAccountAuthHelper mMzAccountAuthHelper;
    /**
     * Set by initAccount; when true, cancelling the login screen started with request code 1
     * finishes this activity.
     */
    private boolean mNeedFinish;

    private AccountHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here on the main thread, so its messages, and therefore onAccountAuthed, run on
        // the main looper even though the result is computed on an IO thread.
        mHandler = new AccountHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            mHandler.removeMessages(3);
            // Passing null clears every queued message and callback, covering the code 3 results
            // removed above, so onAccountAuthed is not called after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMzAccountAuthHelper != null) {
            // Cancelling and nulling the helper lets a still-running handleAccountsUpdate see null
            // and skip its fetch.
            mMzAccountAuthHelper.cancel();
            mMzAccountAuthHelper = null;
        }
        // Pairs with the registration in initAccount or resetAccountState; without it
        // AccountManager would keep calling this destroyed activity.
        AccountManager.get(this).removeOnAccountsUpdatedListener(this);
    }
    /**
     * Runs on an IO thread and only ever signals onCompleted. Example: a user id that differs from
     * the stored one clears the token, fetches with false and posts true; a null user id clears
     * and fetches with false and posts false.
     */
    private void handleAccountsUpdate(final Subscriber subscriber) {
        String sharedPreference = MzAccountAuthHelper.getCachedToken();
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated...sharedPreference =" + sharedPreference);

        String userId = MzAccountAuthHelper.getUserId(getApplicationContext());
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated userId =" + userId);

        if (MzAccountAuthHelper.isUserChanged(getApplicationContext(), userId)) {
            FeedbackLogUtils.logDebugWithTag(TAG, "Account is changed, set token empty");
            MzAccountAuthHelper.clearToken();
            // The field is copied to a local because onDestroy may null it on the main thread
            // between the null check and the call.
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

    private void sendAuthedMessage(boolean authed) {
        // The boolean is boxed into obj so AccountHandler can check it with instanceof before
        // unboxing.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = authed;
        mHandler.sendMessage(msg);
    }

    private void fetchTokenAsync() {
        // subscribeOn keeps the account and token work off the main thread; the signed-in result
        // reaches the UI through mHandler, not through this Observer.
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
        // Request code 1 is the case handleLoginResult matches to choose between finishing and
        // refetching.
        startActivityForResult(loginIntent, 1);
    }

    @Override
    public void onSuccess(String token, boolean isAppInvoked) {
        postLoginSuccess();
    }

    public void requestNewestToken() {
        FeedbackLogUtils.logDebugWithTag(TAG, "getNewestToken=====");
        if (mMzAccountAuthHelper != null) {
            mMzAccountAuthHelper.fetchToken(true);
        }
    }

    @Override
    public void onUserChanged(final String userId) {
    }

    @Override
    public void onAccountsUpdated(final Account[] accounts) {
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated accounts =" + accounts);
        // With a null handler at registration this runs on the main thread, and because
        // updateImmediately is true it also runs once right when the listener is added.
        fetchTokenAsync();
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
                // Cancel finishes only if initAccount asked for it; RESULT_OK refetches with true.
                if (resultCode == RESULT_CANCELED && mNeedFinish) {
                    finish();
                } else if (resultCode == RESULT_OK) {
                    FeedbackLogUtils.logDebugWithTag(TAG, "onActivityResult, get token false");
                    mMzAccountAuthHelper.fetchToken(true);
                }
                break;
            case 2:
                FeedbackLogUtils.logDebugWithTag(TAG, "checkFlymeLogin resultCode : " + resultCode);
                // Request code 2 finishes on cancel whatever mNeedFinish holds.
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
            // Registering inside the null check keeps one registration per helper; the immediate
            // callback it triggers means handleAccountsUpdate runs twice on a first call.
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
        // Applied to the helper before the account check below can ask it for a token.
        mMzAccountAuthHelper.setForceLogin(needShowLoginPage);
        mNeedFinish = needFinish;
        fetchTokenAsync();
    }

    /**
     * Called on the main thread with true when a user id exists and false otherwise; this version
     * only logs.
     */
    protected void onAccountAuthed(boolean authed) {
        FeedbackLogUtils.logDebugWithTag(TAG, "account has authed:" + authed);
    }

    public void postLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent("login_success"));
    }

    public void restartGetToken(){
        FeedbackLogUtils.logDebugWithTag(TAG, " restartGetToken mMzAccountAuthHelper =" + mMzAccountAuthHelper + " mIsRestartGetToken =" + mIsRestartGetToken);
        // One-shot refetch: nothing in this class sets the flag back to false, so later calls do
        // nothing unless a subclass clears it.
        if(mMzAccountAuthHelper != null && !mIsRestartGetToken){
            mMzAccountAuthHelper.fetchToken(true);
            mIsRestartGetToken = true;
        }

    }

    public void resetAccountState() {
        FeedbackLogUtils.logDebugWithTag(TAG, "onAccountsUpdated userId =" + MzAccountAuthHelper.getUserId(getApplicationContext()));
        // Leaves mNeedFinish unchanged and does not call fetchTokenAsync itself; only a first
        // registration starts one, through the immediate account callback.
        MzAccountAuthHelper.clearToken();
        if (mMzAccountAuthHelper == null) {
            mMzAccountAuthHelper = new MzAccountAuthHelper(getApplicationContext(), this);
            AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
        }
        mMzAccountAuthHelper.fetchToken(false);
    }

    private static class AccountHandler extends Handler {
        /**
         * Weak so a queued message does not keep a finished activity alive.
         */
        WeakReference activityRef;

        AccountHandler(BaseAccountActivity activity){
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseAccountActivity activity = (BaseAccountActivity) activityRef.get();
            // Results that arrive after the activity was collected or destroyed are dropped.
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
