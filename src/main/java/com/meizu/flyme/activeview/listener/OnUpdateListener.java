package com.meizu.flyme.activeview.listener;

/**
 * Told on the main thread about each step of loading. act: 2 download, 3 extract, 4 parse,
 * 5 resources loaded, 7 ready, 8 ready but not measured, 9-12 video states; resultcode 1 for
 * success, 0 for failure.
 */
public interface OnUpdateListener {
    void onUpdateFinished(int act, int resultcode, String errmsg);
}
