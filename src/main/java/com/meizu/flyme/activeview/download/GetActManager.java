/*
 * Shares one download, extraction and load among all views asking for the same key. A caller looks
 * up or creates a GetActRequest, registers it with putRequest, adds its views and calls
 * startGetData, which runs the work on one of two pool threads under a lock per key, so two
 * requests for one key never extract into the same folder at once. Each step is posted to the main
 * thread and sent to a copy of the waiter list; the final step takes the request out of the map,
 * and removeRequest marks it cancelled so its later callbacks are dropped.
 */
package com.meizu.flyme.activeview.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meizu.flyme.activeview.json.ActiveData;
import com.meizu.flyme.activeview.utils.CacheUtils;
import com.meizu.flyme.activeview.utils.FileUtil;
import com.meizu.flyme.activeview.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gets animation packages for ActiveViews, one request per URL or path however many views wait
 * on it. A package is a zip holding its description, data.json, and the files it names.
 * Request types: 1 download from a URL, 2 a zip file on the device, 3 a zip in the app's assets
 * (each then extracted into the cache and recorded in CacheUtils), 4 an extracted folder.
 */
public class GetActManager {
    public static final String DATA_FILE = "data.json";
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_ASSETS_ZIP = 3;
    public static final int TYPE_FOLDER = 4;

    private static final GetActManager sInstance = new GetActManager();

    /**
     * Requests still in progress, by URL or path; read and changed only under this object's lock.
     */
    private final Map<String, GetActRequest> mRequests = new HashMap<>();
    /**
     * At most two packages are fetched or extracted at once; further ones queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One lock object per key, made on first use and kept, so work on one key runs one at a time
     * even across separate requests.
     */
    private final Map<String, Object> mWorkLocks = new HashMap<>();

    public static GetActManager getInstance() {
        return sInstance;
    }

    public synchronized boolean isRequestInFlight(String key) {
        return key != null && mRequests.containsKey(key);
    }

    public synchronized GetActRequest getRequest(String key) {
        return key == null ? null : mRequests.get(key);
    }

    /**
     * The request is not registered here; putRequest makes it visible to isRequestInFlight and
     * getRequest.
     */
    public GetActRequest createRequest(String key, int type, GetActInterface waiter) {
        return new GetActRequest(key, type, waiter);
    }

    public synchronized void putRequest(GetActRequest request) {
        // A second request with the same key replaces the first in the map.
        mRequests.put(request.getRequestString(), request);
    }

    public synchronized void removeRequest(String key) {
        GetActRequest request = mRequests.remove(key);
        if (request != null) {
            // The worker keeps running, but post drops every callback of a cancelled request.
            request.mCancelled = true;
        }
    }

    private synchronized void finished(GetActRequest request) {
        // Removes the entry only if it is still this request, so an old request ending can't take
        // out a newer one stored under the same key.
        if (mRequests.get(request.getRequestString()) == request) {
            mRequests.remove(request.getRequestString());
        }
    }

    private synchronized Object workLock(String key) {
        Object lock = mWorkLocks.get(key);
        if (lock == null) {
            lock = new Object();
            mWorkLocks.put(key, lock);
        }
        return lock;
    }

    /** Reads a folder's description; null when it is missing or no valid description. */
    static ActiveData loadData(String folder) {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, DATA_FILE)),
                StandardCharsets.UTF_8)) {
            // Gson gives null for an empty file, so that case also reads as no description.
            return new Gson().fromJson(reader, ActiveData.class);
        } catch (IOException | JsonParseException e) {
            LogUtil.e("Can't load " + folder + "/" + DATA_FILE + ": " + e);
            return null;
        }
    }

    public class GetActRequest {
        private final String mKey;
        private final int mType;
        private final List<GetActInterface> mWaiters = new ArrayList<>();
        /**
         * Volatile because removeRequest sets it on the caller's thread while post's task reads it
         * on the main thread.
         */
        private volatile boolean mCancelled;

        GetActRequest(String key, int type, GetActInterface waiter) {
            mKey = key;
            mType = type;
            if (waiter != null) {
                mWaiters.add(waiter);
            }
        }

        public String getRequestString() {
            return mKey;
        }

        public synchronized void addWaitActiveViews(GetActInterface waiter) {
            // A view added twice still gets each callback once.
            if (waiter != null && !mWaiters.contains(waiter)) {
                mWaiters.add(waiter);
            }
        }

        /** Returns how many views still wait. */
        public synchronized int removeWaitActiveView(GetActInterface waiter) {
            mWaiters.remove(waiter);
            // A result of 0 lets the caller drop the whole request with removeRequest.
            return mWaiters.size();
        }

        private synchronized List<GetActInterface> waiters() {
            // A copy, so callbacks may add or remove waiters while the list is walked.
            return new ArrayList<>(mWaiters);
        }

        public void startGetData() {
            final List<GetActInterface> waiters = waiters();
            // With no one waiting there is no Context to work with, so the request just ends.
            if (waiters.isEmpty()) {
                finished(this);
                return;
            }
            // The application context, so the task keeps no waiting view's Activity alive.
            final Context context = waiters.get(0).getContextForTask().getApplicationContext();
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A second request for the same key blocks here until the first one's
                        // getData returns.
                        synchronized (workLock(mKey)) {
                            getData(context);
                        }
                    } catch (RuntimeException e) {
                        LogUtil.e("Getting " + mKey + " failed: " + e);
                        post(Step.LOAD_ERROR, null);
                    }
                }
            });
        }

        private void getData(Context context) {
            String folder = mKey;
            if (mType != TYPE_FOLDER) {
                // Cache names come from the key's hash: a key hashing to 255 gives "ff.zip" and
                // the folder "ff"; a negative hash gives eight hex digits.
                String name = Integer.toHexString(mKey.hashCode());
                File cacheDir = new File(FileUtil.getActiveViewCachesDir(context));
                InputStream zip = null;
                try {
                    if (mType == TYPE_DOWNLOAD) {
                        File file = new File(cacheDir, name + ".zip");
                        // A leftover file from an earlier download is removed first.
                        file.delete();
                        // On a failed download the partial file is deleted and the request ends
                        // with DOWNLOAD_ERROR.
                        if (!new HttpsRequest(file.getAbsolutePath()).download(mKey, null, null)) {
                            file.delete();
                            post(Step.DOWNLOAD_ERROR, null);
                            return;
                        }
                        post(Step.DOWNLOADED, mKey);
                        zip = new FileInputStream(file);
                    } else if (mType == TYPE_ASSETS_ZIP) {
                        zip = context.getAssets().open(mKey);
                    } else {
                        zip = new FileInputStream(mKey);
                    }
                    File dir = new File(cacheDir, name);
                    // An earlier extraction of the same key is deleted so no stale files mix with
                    // the new ones.
                    FileUtil.deleteFile(dir.getAbsolutePath());
                    FileUtil.unzip(zip, dir);
                    folder = dir.getAbsolutePath();
                    // Records where the key's files now are, and only after extraction succeeded.
                    CacheUtils.getInstance(context).setSharePreferenceValue(mKey, folder);
                    post(Step.EXTRACTED, folder);
                } catch (IOException e) {
                    // An extraction error ends the request; nothing is loaded.
                    post(Step.EXTRACT_ERROR, "Extract " + mKey + " error: " + e.getMessage());
                    return;
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (IOException e) {
                            // nothing more to read
                        }
                    }
                }
            }
            // Type 4 arrives here with the key itself as the folder, every other type with the
            // freshly extracted folder.
            ActiveData data = loadData(folder);
            post(data == null ? Step.LOAD_ERROR : Step.LOADED, data);
        }

        private void post(final Step step, final Object value) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The last step ends the request on the main thread, where views look it up,
                    // so a view can't join it after its last callback.
                    if (step != Step.DOWNLOADED && step != Step.EXTRACTED) {
                        // DOWNLOADED and EXTRACTED are followed by more steps; every other step
                        // ends the request.
                        finished(GetActRequest.this);
                    }
                    // A cancelled request still leaves the map but tells no one.
                    if (mCancelled) {
                        return;
                    }
                    for (GetActInterface waiter : waiters()) {
                        switch (step) {
                            case DOWNLOADED:
                                waiter.onDownloadSuccess((String) value);
                                break;
                            case DOWNLOAD_ERROR:
                                waiter.onDownloadError();
                                break;
                            case EXTRACTED:
                                waiter.onExtractSuccess((String) value);
                                break;
                            case EXTRACT_ERROR:
                                waiter.onExtractError((String) value);
                                break;
                            case LOADED:
                                waiter.onLoadDataSuccess((ActiveData) value);
                                break;
                            default:
                                // Reached by LOAD_ERROR.
                                waiter.onLoadDataError();
                                break;
                        }
                    }
                }
            });
        }
    }

    private enum Step {
        DOWNLOADED, DOWNLOAD_ERROR, EXTRACTED, EXTRACT_ERROR, LOADED, LOAD_ERROR
    }
}
