package com.meizu.flyme.activeview.task;

/**
 * Download progress callbacks of the library.
 */
public class DownloadTask {

    public interface DownloadProgressListener {
        void onProgress(float progress);
    }
}
