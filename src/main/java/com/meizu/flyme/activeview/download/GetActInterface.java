package com.meizu.flyme.activeview.download;

import android.content.Context;

import com.meizu.flyme.activeview.json.ActiveData;

/**
 * A view waiting on a GetActManager request; told on the main thread of each step.
 */
public interface GetActInterface {

    void onDownloadSuccess(String url);

    void onDownloadError();

    void onExtractSuccess(String url);

    void onExtractError(String errorMsg);

    void onLoadDataSuccess(ActiveData activeInfo);

    void onLoadDataError();

    Context getContextForTask();
}
