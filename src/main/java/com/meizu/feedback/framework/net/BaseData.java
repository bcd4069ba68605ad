package com.meizu.feedback.framework.net;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.orhanobut.hawk.Hawk;

import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Base of the data classes: holds the running request, tells the token error listener when the
 * server refuses the sign-in token, and hands results to the caller's IRxSubscriber.
 */
public class BaseData implements IRequestData {
    /** The code the server answers with when a request's token is missing or invalid. */
    public static final int TOKEN_ERROR_CODE = 401;
    public static final int SUCCESS_CODE = 200;
    private static final String TAG = "BaseData";

    protected Subscription mSubscription;
    private OnTokenErrorListener tokenErrorListener;

    @Override
    public void loadData(IRxSubscriber subscriber, String... params) {
    }

    public void upLoadData(IRxSubscriber subscriber, RequestBody body) {
    }

    @Override
    public void setTokenErrorListener(OnTokenErrorListener listener) {
        tokenErrorListener = listener;
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }

    /**
     * Tells the listener when the entity carries the token error code.
     */
    protected void handleTokenError(BaseEntity entity) {
        if (entity != null) {
            onCode(entity.getCode());
        }
    }

    private boolean onCode(int code) {
        if (code != TOKEN_ERROR_CODE) {
            return false;
        }
        Log.i(TAG, "token error");
        if (tokenErrorListener != null) {
            tokenErrorListener.OnTokenError();
        }
        return true;
    }

    /**
     * A reply read as a plain JSON object: success reaches the subscriber, a token error the
     * listener, anything else only the log.
     */
    protected void handleResponseWithJsonObject(JsonObject json, IRxSubscriber subscriber) {
        JsonElement code = json == null ? null : json.get("code");
        int value = code == null || code.isJsonNull() ? 0 : code.getAsInt();
        if (value == SUCCESS_CODE) {
            if (subscriber != null) {
                subscriber.onSubscribeSuccess(json);
            }
        } else if (!onCode(value)) {
            Log.i(TAG, "request failed: " + json);
        }
    }

    /**
     * A subscriber that hands each item to the caller and logs failures.
     */
    protected Subscriber getSubscriber(final IRxSubscriber subscriber) {
        return new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "error ........" + e);
            }

            @Override
            public void onNext(Object o) {
                if (o instanceof BaseEntity) {
                    handleTokenError((BaseEntity) o);
                }
                subscriber.onSubscribeSuccess(o);
            }
        };
    }

    /**
     * Runs the request off the main thread; on the main thread a reply's data list reaches the
     * caller (a token error the listener first), and a failure only the log.
     */
    protected void loadEntityData(Observable<? extends BaseEntity> request, final IRxSubscriber subscriber) {
        final String tag = getClass().getSimpleName();
        mSubscription = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity entity) {
                        handleTokenError(entity);
                        if (entity != null && entity.getData() != null) {
                            subscriber.onSubscribeSuccess(entity.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FeedbackCommonUtils.logInfo(tag, "error " + throwable);
                    }
                });
    }

    protected void saveExpireTime(String key, int expireTime) {
        if (Hawk.isBuilt()) {
            Hawk.put(key, expireTime);
        }
    }

    protected void throwFatalException(Throwable throwable) {
        throw new RuntimeException(throwable);
    }
}
