/*
 * Shows a paged, load-more list of FAQ entries for one category or request type. The launch extras
 * go whole to FaqListPresenter. Its request type picks the adapter (7 uses FaqItemAdapter,
 * anything else FaqTagAdapter), the stats page key, and the event logged on each click. Network
 * availability is sampled once in onCreate, and onPermissionReady runs the network check only if
 * the device was offline then.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.framework.base.activity.BaseLoadMoreRecyclerActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.adapter.BaseItemAdapter;
import faq.presenter.FaqListPresenter;
import navigation.DetailNavigator;
import network.NetworkUtil;
import presenter.BaseLoadMorePresenter;
import app.feedback.ui.FaqItemAdapter;
import app.feedback.ui.FaqTagAdapter;

import java.util.ArrayList;

public class FaqListActivity extends BaseLoadMoreRecyclerActivity {
    private FaqListPresenter presenter;
    private boolean isOffline;

    private static final String TAG = "FaqListActivity";


    public static void start(Context context, int requestType, int categoryId, String categoryName) {
        Intent intent = new Intent(context, FaqListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        intent.putExtra("request_type", requestType);
        context.startActivity(intent);

    }

    @Override
    public BaseItemAdapter createAdapter() {
        // This reads the presenter field, so createLoadMorePresenter must run before the adapter
        // is created.
        if (7 == presenter.getRequestType()) {
            return new FaqItemAdapter(this, new ArrayList<>());
        } else {
            return new FaqTagAdapter(this, new ArrayList<>());
        }
    }

    /**
     * Request types 1, 3 and 5 get their own page keys, and any other value falls back to the
     * category list key. This replaces the key set in onCreate before onPermissionReady starts the
     * page stats.
     */
    public void setupStatsPageName() {
        int requestType = presenter.getRequestType();
        switch (requestType) {
            case 1:
                setUserKey("page_faq_reading_list");
                break;
            case 3:
                setUserKey("page_faq_new_reading_list");
                break;
            case 5:
                setUserKey("page_faq_intensive_list");
                break;
            default:
                setUserKey("page_faq_category_list");
        }
    }

    public void onReload() {
        // A reload re-runs the base page presenter's init.
        pagePresenter.init();
    }


    @Override
    public void onItemSelected(Object object) {
        if (object == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error getItemAtPosition return null");
            return;
        }
        if (object instanceof FaqListInfo) {
            FaqListInfo info = (FaqListInfo) object;
            // Navigation happens before the click event is logged. The event name below depends on
            // the request type, mirroring setupStatsPageName.
            DetailNavigator.open(this, info);
            int requestType = presenter.getRequestType();
            switch (requestType) {
                case 1:
                    UsageStatsUtils.onEventWithValue("click_reading_source_faq", TAG,
                            "faq_id", String.valueOf(info.getFaqId()));
                    break;
                case 3:
                    UsageStatsUtils.onEventWithValue("click_new_reading_source_faq", TAG,
                            "faq_id", String.valueOf(info.getFaqId()));
                    break;
                case 5:
                    UsageStatsUtils.onEventWithValue("click_selected_source_faq", TAG,
                            "faq_id", String.valueOf(info.getFaqId()));
                    break;
                default:
                    UsageStatsUtils.onEventWithValue("click_all_category_source_faq", TAG,
                            "faq_id", String.valueOf(info.getFaqId()));

            }
        } else {
            FeedbackCommonUtils.logInfo(TAG, "Error itemAtPosition is not instanceof FaqOrRecommendAnswerInfo");

        }

    }

    @Override
    public void initVariables() {
    }

    @Override
    public void onInitFinished() {
    }

    @Override
    public BaseLoadMorePresenter createLoadMorePresenter() {
        presenter = new FaqListPresenter(this, this, getIntent().getExtras());
        return presenter;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserKey("page_topic_page_activity");
        // The network state is captured once here and is never updated, even if connectivity
        // changes before permission is ready.
        isOffline = !NetworkUtil.isNetworkAvailable(appContext);
        initLoadingStatusView();
        // Unlike the banner and detail pages, permission setup here runs without checking the
        // welcome-hint flag.
        initPermission();

    }

    @Override
    public void onPermissionReady() {
        // The network check runs only when the device was offline in onCreate.
        if (isOffline) {
            checkNetworkState();
        }
        setupStatsPageName();
        UsageStatsUtils.initStats(getApplication());
        UsageStatsUtils.onPageStart(getUserKey());
        setActionBarTitle(presenter.getPageName());
    }

}
