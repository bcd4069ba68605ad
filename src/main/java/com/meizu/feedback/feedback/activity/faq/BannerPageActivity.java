/*
 * Shows one banner's content page in a web view, with a praise/criticize bar at the bottom, a
 * share action, and usage-stat events. A BannerPresenter built from the launch extras supplies the
 * banner id, the praise counts, the page name and the share info. onDataLoaded passes the content
 * string of the received BannerDetailInfo to loadContent. Stats setup, the network check and the
 * title wait for onPermissionReady. That call only comes once initPermission has run, and
 * checkPermission runs initPermission only when the welcome hint is off.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.meizu.feedback.feedback.entity.banner.BannerDetailInfo;
import com.meizu.feedback.framework.base.activity.BaseBottomWebViewActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.framework.widget.praise.OnPraiseClickListener;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.UsageStatsUtils;

import feedback.auth.MzAccountAuthHelper;
import feedback.presenter2.BannerPresenter;
import praise.PraiseHelper;
import presenter.BaseWebViewPresenter;
import request.BannerPraiseRequest;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;
import share.ShareManager;

import java.util.HashMap;
import java.util.Map;

public class BannerPageActivity extends BaseBottomWebViewActivity {

    private BannerPresenter presenter;
    private BasePraiseWidget praiseWidget;

    private View praiseView;
    private View criticizeView;

    private static final String TAG = "BannerPageActivity";

    /**
     * The id and title travel as intent extras, and createPresenter hands all of the extras to
     * BannerPresenter.
     */
    public static void start(Context context, int bannerId, String title) {
        Intent intent = new Intent(context, BannerPageActivity.class);
        intent.putExtra("banner_id", bannerId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public BaseWebViewPresenter createPresenter() {
        // The field is read by the bottom-bar, menu and permission callbacks, so they rely on this
        // running first.
        presenter = new BannerPresenter(this, this, getIntent().getExtras());
        return presenter;

    }

    @Override
    protected void checkPermission() {
        if(!FeedbackConfig.showWelcomeHint){
            initPermission();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // praiseView and criticizeView must be found before onBottomViewAdded binds them; if they
        // are not, null views reach the widget.
        findViews();
    }

    private void findViews() {
        praiseView = findViewById(ViewResourceIds.praiseView);
        criticizeView = findViewById(ViewResourceIds.criticizeView);
    }

    @Override
    protected void onBottomViewAdded(View bottomView) {
        FeedbackCommonUtils.logInfo(TAG, "setBottomWidget");
        // The cast assumes the base activity always attaches a BasePraiseWidget; any other view
        // throws ClassCastException here.
        praiseWidget = (BasePraiseWidget) bottomView;
        // The middle slot is null because this page has no divider, unlike the FAQ detail page.
        praiseWidget.bindViews(criticizeView, null, praiseView);
        praiseWidget.setPraiseData(presenter.getHelpfulNum(), presenter.getHelplessNum(), presenter.hasPraised(), presenter.getBannerId());
        // The widget sends the actual vote through this helper. The listener below only records
        // stats events.
        praiseWidget.setPraiseHelper(new PraiseHelper(new BannerPraiseRequest()));
        praiseWidget.setOnPraiseClickListener(new OnPraiseClickListener() {

            @Override
            public void onPraiseAnimationEnd(boolean animationType) {
                FeedbackCommonUtils.logInfo(TAG, "onPraiseAnimationEnd");

            }

            @Override
            public void onClickPraise() {
                FeedbackCommonUtils.logInfo(TAG, "onClickPraise");
                // praise_type 0 marks a helpful vote; onClickCriticize sends 1.
                submitPraise(presenter.getBannerId(), 0);

            }

            @Override
            public void onClickCriticize() {
                FeedbackCommonUtils.logInfo(TAG, "onClickCriticize");
                submitPraise(presenter.getBannerId(), 1);

            }
        });

    }

    /**
     * Builds the stats parameters for a vote. For example, bannerId 12 and type 1 give banner_id
     * "12", praise_type "1", and the current account's user id.
     */
    private void submitPraise(int bannerId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("banner_id", String.valueOf(bannerId));
        map.put("user_id", MzAccountAuthHelper.getUserId(getApplicationContext()));
        map.put("praise_type", String.valueOf(type));
        UsageStatsUtils.onEventWithParams("click_help_banner_praise", TAG, map);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserKey("page_banner_activity");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id Menu.FIRST + 1 is the one onOptionsItemSelected matches for sharing.
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST + 1, 1, getString(StringRes.share));
        item.setIcon(DrawableRes.shareIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST + 1) {
            ShareInfo shareInfo = presenter.getShareInfo();
            // With no share info loaded yet, the tap does nothing but is still reported as handled
            // by returning true.
            if (shareInfo != null) {
                UsageStatsUtils.onEventWithValue("click_share_banner_page_button", TAG, "banner_id",
                        String.valueOf(presenter.getBannerId()));
                shareInfo.setId(presenter.getBannerId());
                // The share type "2" tags the shared item as a banner; the FAQ detail page uses
                // "0".
                shareInfo.setType("2");
                ShareManager.getInstance().share(this, shareInfo, "text/plain");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onDataLoaded(DataSupportBase baseInfo) {
        super.onDataLoaded(baseInfo);
        // super.onDataLoaded has already run, so only the page load is skipped on null.
        if (baseInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "updateUI baseInfo is null");
            return;
        }
        // The cast assumes the presenter always delivers a BannerDetailInfo. Its content string is
        // passed straight to loadContent as the URL.
        BannerDetailInfo bannerPageInfo = (BannerDetailInfo) baseInfo;
        FeedbackCommonUtils.logDebug(TAG, "updateUI bannerPageInfo " + bannerPageInfo);
        String url = bannerPageInfo.getContent();
        loadContent(url);
    }

    @Override
    public void onPermissionReady() {
        FeedbackCommonUtils.logInfo(TAG, "doSomeThingNeedPermissionForCTA");
        // Stats must be initialised before onPageStart records the page under the user key set in
        // onCreate.
        UsageStatsUtils.initStats(getApplication());
        UsageStatsUtils.onPageStart(getUserKey());
        checkNetworkState();
        setActionBarTitle(presenter.getPageName());
    }
}
