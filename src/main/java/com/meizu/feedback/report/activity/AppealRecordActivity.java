/*
 * Shows the signed-in user's appeal history as a vertical list of rows, each opening a detail
 * screen. On each account update, onAccountsUpdated requests the appeal list with the cached token
 * on an IO thread and receives the result on the main thread. populateAppealList then rebuilds one
 * row per entry, while showEmptyState swaps the list for the empty view when the data is empty or
 * the request fails. The two view fields found in onCreate are shared by every later step, so they
 * must be set before a response is handled.
 */
package com.meizu.feedback.report.activity;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.framework.base.activity.BaseAccountActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.report.entity.AppealListBean;
import com.meizu.feedback.report.view.SettingItemView;
import com.meizu.feedback.utils.DateFormatUtils;
import com.meizu.feedback.utils.NetworkErrors;

import app.resources2.DimenRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import chat.DrawableRes;

import feedback.auth.MzAccountAuthHelper;

import java.util.List;

import rx.Subscriber;

import network.NetworkUtil;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import com.meizu.feedback.utils.ActionBarUtils;

/**
 * 申诉历史页
 */
public class AppealRecordActivity extends BaseAccountActivity {

    /**
     * Holds one inflated row per appeal entry, in list order; the posted runnable maps child i to
     * list entry i.
     */
    private LinearLayout listContainer;
    private View         emptyView;

    /**
     * Shows exactly one of the two views: true shows only the empty view, false only the list.
     */
    private void showEmptyState(boolean z) {
        emptyView.setVisibility(z ? View.VISIBLE : View.GONE);
        listContainer.setVisibility(z ? View.GONE : View.VISIBLE);
    }

    /**
     * A null list shows the empty view and returns, leaving earlier rows in place. An empty list
     * also shows the empty view and clears the rows, and its posted runnable loops zero times.
     */
    private void populateAppealList(final List list) {
        showEmptyState(list == null || list.size() == 0);
        if (list == null) {
            return;
        }
        listContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with listContainer as root attaches each row directly, so the container's
            // child count grows by one per list entry; rows from an earlier call are removed
            // first.
            LayoutInflater.from(this).inflate(StringResourceIds.item_setting_view, listContainer);
        }
        // Row setup is queued on the main thread and runs after this method returns, once all rows
        // are attached.
        listContainer.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    SettingItemView settingItemView = (SettingItemView) listContainer.getChildAt(i);
                    final AppealListBean bean = (AppealListBean) list.get(i);
                    // The create time is parsed as seconds and scaled to milliseconds, so "12"
                    // becomes 12000, then formatted with style 13. A non-numeric value throws
                    // NumberFormatException.
                    settingItemView.setData(DateFormatUtils.formatTime(AppealRecordActivity.this, Long.parseLong(bean.getCrt()) * 1000, 13), null, 1);
                    int padding = getResources().getDimensionPixelSize(DimenRes.record_item_padding);
                    int resId;
                    // With one row it gets the single background and extra top and bottom padding.
                    // With three rows, index 0 gets the top background and extra top padding,
                    // index 1 the middle one unchanged, and index 2 the bottom one with extra
                    // bottom padding.
                    if (listContainer.getChildCount() == 1) {
                        resId = DrawableRes.item_bg_single;
                        settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop() + padding, settingItemView.getPaddingRight(), settingItemView.getPaddingBottom() + padding);
                    } else {
                        if (i == 0) {
                            resId = DrawableRes.item_bg_top;
                            settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop() + padding, settingItemView.getPaddingRight(), settingItemView.getPaddingBottom());
                        } else if (i == listContainer.getChildCount() - 1) {
                            resId = DrawableRes.item_bg_bottom;
                            // The extra padding adds to the freshly inflated row's own padding, so
                            // it applies once per rebuild.
                            settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop(), settingItemView.getPaddingRight(), settingItemView.getPaddingBottom() + padding);
                        } else {
                            resId = DrawableRes.item_bg_middle;
                            settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop(), settingItemView.getPaddingRight(), settingItemView.getPaddingBottom());
                        }
                    }
                    settingItemView.setBackgroundResource(resId);

                    settingItemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), AppealInfoActivity.class);
                            // The bean captured for this row is passed to the detail screen under
                            // the key "extra_info".
                            intent.putExtra("extra_info", bean);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onError2(int code) {
        super.onError2(code);
        Log.d("AppealRecordActivity", "onError " + code);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        Log.d("AppealRecordActivity", "onTokenGetSuccess");
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        super.onAccountsUpdated(accounts);
        Log.d("AppealRecordActivity", "onAccountsUpdated " + accounts);
        // A new request starts on each account update. subscribeOn runs the call on the IO
        // scheduler, and observeOn delivers callbacks on the main thread, where views may be
        // touched.
        ApiManager.getInstance().getDefaultApi().getAppealList(MzAccountAuthHelper.getCachedToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public void handleResponse(ResponseData responseData) {
                Log.d("AppealRecordActivity", "requestHomeBanners onNext " + responseData);
                // The payload is used as a raw List, and its items are cast to AppealListBean only
                // when rows are filled.
                populateAppealList((List) responseData.getData());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("AppealRecordActivity", "BannerData onError: ", e);
                // A failed request always hides the list; the network error notice is shown only
                // when the device reports no connection.
                showEmptyState(true);
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    NetworkErrors.showNetworkError(AppealRecordActivity.this);
                }
            }

            @Override
            public void onNext(Object value) {
                handleResponse((ResponseData) value);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StringResourceIds.activity_appeal_record);
        initAccount(false);
        ActionBarUtils.initActionBar(this);
        listContainer = (LinearLayout) findViewById(ViewResourceIds.record_list);
        emptyView = findViewById(ViewResourceIds.empty_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back, but the item still goes to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
