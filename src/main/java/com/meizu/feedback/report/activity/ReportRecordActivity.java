/*
 * Shows the signed-in user's report history under a title, one row per record, each opening
 * ReportInfoActivity with that record. On each account update, onAccountsUpdated fetches the
 * report list with the cached token on an IO thread and handles it on the main thread.
 * populateReportList rebuilds the rows from the list, and showEmptyState swaps the title and list
 * for the empty view when there is no data or the request fails. The three view fields set in
 * onCreate are shared by all of these steps.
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
import android.widget.TextView;

import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.framework.base.activity.BaseAccountActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.report.entity.ReportListBean;
import com.meizu.feedback.report.view.SettingItemView;
import com.meizu.feedback.utils.ActionBarUtils;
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

/**
 * 举报历史页
 */
public class ReportRecordActivity extends BaseAccountActivity {

    /**
     * The title sits above the list and is hidden together with it when there is nothing to show.
     */
    private TextView headerView;
    private LinearLayout listContainer;
    private View         emptyView;

    /**
     * true shows only the empty view; false shows the title and the list and hides the empty view.
     */
    private void showEmptyState(boolean z) {
        emptyView.setVisibility(z ? View.VISIBLE : View.GONE);
        headerView.setVisibility(z ? View.GONE : View.VISIBLE);
        listContainer.setVisibility(z ? View.GONE : View.VISIBLE);
    }

    /**
     * A null list shows the empty view and returns without clearing old rows. An empty list clears
     * them, and its posted runnable does nothing.
     */
    private void populateReportList(final List list) {
        showEmptyState(list == null || list.size() == 0);
        if (list == null) {
            return;
        }
        listContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each inflate attaches one row to listContainer; rows from an earlier call are
            // cleared first, so children and list indexes stay aligned.
            LayoutInflater.from(this).inflate(StringResourceIds.item_setting_view, listContainer);
        }
        // Row setup is queued on the main thread to run after this method returns, with child i
        // filled from list entry i.
        listContainer.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    SettingItemView settingItemView = (SettingItemView) listContainer.getChildAt(i);
                    final ReportListBean bean = (ReportListBean) list.get(i);
                    // Each row shows the record title as its main text and the record name as its
                    // second text.
                    settingItemView.setData(bean.getRecordTitle(), bean.getName(), 1);
                    int padding = getResources().getDimensionPixelSize(DimenRes.record_item_padding);
                    int resId;
                    // Position picks the background: one row gets the single style with extra top
                    // and bottom padding. With four rows, index 0 gets the top style plus top
                    // padding, indexes 1 and 2 get the middle style, and index 3 gets the bottom
                    // style plus bottom padding.
                    if (listContainer.getChildCount() == 1) {
                        resId = DrawableRes.item_bg_single;
                        settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop() + padding, settingItemView.getPaddingRight(), settingItemView.getPaddingBottom() + padding);
                    } else {
                        if (i == 0) {
                            resId = DrawableRes.item_bg_top;
                            settingItemView.setPadding(settingItemView.getPaddingLeft(), settingItemView.getPaddingTop() + padding, settingItemView.getPaddingRight(), settingItemView.getPaddingBottom());
                        } else if (i == listContainer.getChildCount() - 1) {
                            resId = DrawableRes.item_bg_bottom;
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
                            Intent intent = new Intent(v.getContext(), ReportInfoActivity.class);
                            // ReportInfoActivity reads this bean back under the same key.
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
        Log.d("ReportRecordActivity", "onError " + code);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        Log.d("ReportRecordActivity", "onTokenGetSuccess");
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        super.onAccountsUpdated(accounts);
        Log.d("ReportRecordActivity", "onAccountsUpdated " + accounts);
        // Each account update sends a fresh request. The call runs on the IO scheduler, and
        // callbacks arrive on the main thread.
        ApiManager.getInstance().getDefaultApi().getReportList(MzAccountAuthHelper.getCachedToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public void handleResponse(ResponseData responseData) {
                Log.d("ReportRecordActivity", "requestHomeBanners onNext " + responseData);
                // The payload's items are treated as ReportListBean when rows are filled; another
                // item type throws ClassCastException there.
                populateReportList((List) responseData.getData());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("ReportRecordActivity", "BannerData onError: ", e);
                // Any failure hides the title and list; the network error notice appears only when
                // no connection is available.
                showEmptyState(true);
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    NetworkErrors.showNetworkError(ReportRecordActivity.this);
                }
            }

            @Override
            public void onNext(Object value) {
                // Each emitted value is cast to ResponseData before it is handled.
                handleResponse((ResponseData) value);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StringResourceIds.activity_report_record);
        initAccount(false);
        ActionBarUtils.initActionBar(this);
        listContainer = (LinearLayout) findViewById(ViewResourceIds.record_list);
        headerView = (TextView) findViewById(ViewResourceIds.record_list_title);
        emptyView = findViewById(ViewResourceIds.empty_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button triggers back navigation, and the superclass still handles the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
