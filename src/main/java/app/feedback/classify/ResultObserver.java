package app.feedback.classify;

import api.ApiException;

import com.meizu.feedback.utils.FeedbackLogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Tracks its subscription in either a shared Set or a Map keyed by id, so callers can cancel
 * pending requests, and drops it once a result or error arrives.
 */
public abstract class ResultObserver implements Observer, ResultCallback, Serializable {

    private Set disposableSet;
    private Map disposableMap;
    private Disposable disposable;
    /**
     * Default used by the Set constructor; only the Map constructor sets a real id.
     */
    private long id = -1;
    private final String tag = "ResultObserver";

    public ResultObserver(long id, Map disposableMap) {
        this.id = id;
        this.disposableMap = disposableMap;
    }

    public ResultObserver(Set disposableSet) {
        this.disposableSet = disposableSet;
    }

    private void removeDisposable() {
        if (disposableSet != null && disposable != null) {
            disposableSet.remove(disposable);
        }
        // Removal by id alone: a later observer registered under the same id would lose its entry
        // here.
        if (disposableMap != null && disposable != null) {
            disposableMap.remove(id);
        }
    }

    /**
     * Provides the {@link Observer} with a means of cancelling (disposing) the
     * connection (channel) with the {@link Observable} in both
     * synchronous (from within {@link #onNext(Object)}) and asynchronous manner.
     *
     * @param disposable the {@link Disposable} instance whose {@link Disposable#dispose()}
     *                   can be called anytime to cancel the connection
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        // Registration happens on subscribe, so the container holds the Disposable until onNext or
        // onError runs.
        if (disposableSet != null) {
            disposableSet.add(disposable);
        }
        if (disposableMap != null) {
            disposableMap.put(id, this.disposable);
        }
    }

    /**
     * Provides the Observer with a new item to observe.
     * <p>
     * The {@link Observable} may call this method 0 or more times.
     * <p>
     * The {@code Observable} will not call this method again after it calls either {@link #onComplete} or
     * {@link #onError}.
     *
     * @param o the item emitted by the Observable
     */
    @Override
    public void onNext(Object o) {
        // Unregisters on the first item; a stream emitting more items still calls onSuccess for
        // each, with later removals having no effect.
        removeDisposable();
        onSuccess(o);
    }

    /**
     * Notifies the Observer that the {@link Observable} has experienced an error condition.
     * <p>
     * If the {@link Observable} calls this method, it will not thereafter call {@link #onNext} or
     * {@link #onComplete}.
     *
     * @param e the exception encountered by the Observable
     */
    @Override
    public void onError(Throwable e) {
        removeDisposable();
        FeedbackLogUtils.logDebugWithTag(tag, "onError: " + e);
        // Server errors keep their code; any other failure is reported with code 0 and its
        // message, which may be null.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onFailure(new RxException(apiException.getCode(), apiException.getMessage()));
        } else {
            onFailure(new RxException(0, e.getMessage()));
        }
    }

    /**
     * Notifies the Observer that the {@link Observable} has finished sending push-based notifications.
     * <p>
     * The {@link Observable} will not call this method if it calls {@link #onError}.
     */
    @Override
    public void onComplete() {

    }

}
