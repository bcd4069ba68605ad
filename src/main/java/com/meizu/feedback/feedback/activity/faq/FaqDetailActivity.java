/*
 * Shows one FAQ answer. The list header holds the question, an HTML answer rendered in a WebView,
 * and a process-status widget; the list body shows related FAQ titles; a praise bar sits at the
 * bottom. Header data arrives through updateHeadUI, and onUpdateHeadUI loads the answer HTML. Once
 * that page finishes, after 150 ms, the web view gets dark-mode settings and is shown, and
 * presenter.requestFaqDetail is called. Picking a related FAQ, or receiving a new intent, finishes
 * this instance and starts a fresh one for the new id. Criticizing some FAQ types opens a dialog
 * of reasons, and the chosen reason is both reported and sent through the praise widget.
 */
package com.meizu.feedback.feedback.activity.faq;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.feedback.entity.faq.FaqDetailInfo;
import com.meizu.feedback.feedback.entity.faq.FaqTitleInfo;
import com.meizu.feedback.framework.base.activity.BaseBottomListActivity;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.FaqProcessWidget;
import com.meizu.feedback.framework.widget.HelplessAlertDialog;
import com.meizu.feedback.framework.widget.praise.BasePraiseWidget;
import com.meizu.feedback.framework.widget.praise.OnPraiseClickListener;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;
import com.meizu.feedback.utils.HookUtils;
import com.meizu.feedback.utils.HtmlUtils;
import com.meizu.feedback.utils.UrlParseUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.WebViewDarkModeUtils;

import feedback.auth.MzAccountAuthHelper;
import app.adapter.TypedListAdapter;
import faq.presenter.FaqDetailPresenter;
import praise.PraiseHelper;
import presenter.BaseListPresenter;
import request.FaqPraiseRequest;
import app.resources2.DrawableRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.StyleRes;
import app.resources2.ViewResourceIds;
import share.ShareManager;
import app.feedback.ui.FaqTitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqDetailActivity extends BaseBottomListActivity implements HelplessAlertDialog.OnMenuItemSelectedListener {
    private FaqDetailPresenter presenter;
    private TextView questionText;
    private FaqProcessWidget processWidget;
    private BasePraiseWidget praiseWidget;
    public static final Boolean FALSE_VALUE = false;
    private WebView webView;
    private LinearLayout webContainer;
    private LinearLayout bottomLayout;
    private TextView statusText;
    private View praiseView;
    private View criticizeView;
    private View dividerView;
    private HelplessAlertDialog menuDialog;

    private static final String TAG = "FaqDetailActivity";

    /**
     * The id and category name travel as extras, which createPresenter passes whole to
     * FaqDetailPresenter.
     */
    public static void start(Context context, int faqId, String name) {
        Intent intent = new Intent(context, FaqDetailActivity.class);
        intent.putExtra("faq_id", faqId);
        intent.putExtra("category_name", name);
        context.startActivity(intent);
    }

    @Override
    public int getHeaderLayoutId() {
        return StringResourceIds.faqDetailHeader;
    }

    public int getBottomLayoutId() {
        return StringResourceIds.faqDetailBottom;
    }

    @Override
    public BaseListPresenter createPresenter() {
        presenter = new FaqDetailPresenter(this, this, getIntent().getExtras());
        // The same presenter is also registered as the page presenter, so both base-class paths
        // use one instance.
        setPagePresenter(presenter);
        return presenter;
    }

    /**
     * When the welcome hint is showing, permission setup and with it onPermissionReady are not
     * started from here.
     */
    public void checkCtaPermission() {
        if (!FeedbackConfig.showWelcomeHint) {
            initPermission();
        }
    }

    @Override
    public void initListView() {
        super.initListView();
        FeedbackCommonUtils.logInfo(TAG, "initView");
        View view = getHeaderView();
        // All of these views come from the list header, which must already exist, so
        // super.initListView has to run first.
        questionText = (TextView) view.findViewById(ViewResourceIds.questionText);
        processWidget = (FaqProcessWidget) view.findViewById(ViewResourceIds.processWidget);
        bottomLayout = (LinearLayout) view.findViewById(ViewResourceIds.bottomLayout);
        statusText = (TextView) view.findViewById(ViewResourceIds.statusText);

        initWebView(view);
        initMenuDialog();
        findViews();
        setListPadding(16, 16);
        view.setClickable(true);
        // applyStyle with force true overwrites matching attributes in the application context's
        // theme, not only this activity's theme.
        if (getApplicationContext().getTheme() != null)
            getApplicationContext().getTheme().applyStyle(StyleRes.faqDetailTheme, true);
        // The scroll bar stays off until onListUpdated turns it back on after the related list
        // arrives.
        getListView().setVerticalScrollBarEnabled(false);

    }

    private void findViews() {
        praiseView = findViewById(ViewResourceIds.praiseView);
        dividerView = findViewById(ViewResourceIds.dividerView);
        criticizeView = findViewById(ViewResourceIds.criticizeView);
    }

    private void initWebView(View view) {
        // The provider hook is applied only on Android 10 and later, before the WebView is
        // constructed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            HookUtils.hookWebViewProvider();
        }
        // If construction throws, webView stays null and no client or container is set up. Every
        // later use of webView checks for null.
        try {
            webView = new WebView(FaqDetailActivity.this);
        } catch (Exception e) {
            FeedbackCommonUtils.logInfo(TAG, "catch exception of new webView " + " e = " + e);
            return;
        }
        // The view stays hidden until 150 ms after the answer page finishes loading, when the
        // delayed task below reveals it.
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FeedbackCommonUtils.logInfo(TAG, "onPageFinished");
                // Order inside the delayed task: dark-mode settings first, then clear the loading
                // state, then reveal the view, then ask the presenter for the detail.
                FeedbackCommonUtils.getMainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // the activity may have been destroyed during the delay
                        if (webView != null) {
                            WebViewDarkModeUtils.applyDarkMode(FaqDetailActivity.this, webView.getSettings());
                        }
                        resetLoadingStatus();
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        // This guard also makes the request once per finished page load, so each
                        // loadDataWithBaseURL call leads to a requestFaqDetail call.
                        if (presenter != null) {
                            presenter.requestFaqDetail();
                        }
                    }
                }, 150);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                FeedbackCommonUtils.logInfo(TAG, "onPageStarted");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                FeedbackCommonUtils.logInfo(TAG, "shouldOverrideUrlLoading url = " + url);
                String urlWithoutQuery = UrlParseUtils.getUrlWithoutQuery(url);
                // links marked for activity jump carry an intent action as their first parameter
                try {
                    if (urlWithoutQuery != null && urlWithoutQuery.contains("flyme_activity_jump")) {
                        String realUrl = String.valueOf(UrlParseUtils.getFirstParamValue(url));
                        Intent intent = new Intent(realUrl);
                        startActivity(intent);
                    } else {
                        // Any other link is handed to an external viewer with ACTION_VIEW.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    FeedbackCommonUtils.logInfo(TAG, "no activity to handle url " + " e = " + e);
                }
                // Returning true means the WebView never navigates away from the answer itself,
                // even when no activity handled the link.
                return true;
            }
        });

        // The container is looked up in the header view passed in, not in the activity layout.
        webContainer = view.findViewById(ViewResourceIds.webContainer);
        webContainer.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void initMenuDialog() {
        // The dialog starts with no items; onClickCriticize fills it for the current FAQ type just
        // before showing it.
        menuDialog = new HelplessAlertDialog(this, null);
        menuDialog.setListener(this);
    }

    @Override
    public TypedListAdapter createAdapter() {

        // The adapter starts empty; onListUpdated reacts once the presenter has filled it.
        return new FaqTitleAdapter(this, new ArrayList<FaqTitleInfo>());
    }

    @Override
    public void updateHeadUI(DataSupportBase baseInfo) {
        FeedbackCommonUtils.logInfo(TAG, "updateHeadUI baseInfo =" + baseInfo);
        // A null result skips both the header fill and the visibility update.
        if (baseInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateHeadUI fail baseInfo is null");
            return;
        }
        onUpdateHeadUI(baseInfo);
        updateViewVisibility();

    }

    @Override
    public void onListUpdated() {
        FeedbackCommonUtils.logInfo(TAG, "onFinishUpdateListUI");
        // The related section appears only when the adapter has rows. FAQ type 2 gets the primary
        // heading and every other type the standard one. The scroll bar is enabled either way.
        if (!getAdapter().isEmpty()) {
            if (presenter.getFaqType() == 2) {
                statusText.setText(StringRes.relatedTitlePrimary);
            } else {
                statusText.setText(StringRes.relatedTitleStandard);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setFocusable(true);
        }
        getListView().setVerticalScrollBarEnabled(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserKey("page_faq_detail_activity");
        checkCtaPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, Menu.FIRST + 1, 1, getString(StringRes.share));
        item.setIcon(DrawableRes.shareIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedbackCommonUtils.logInfo(TAG, "onDestroy");
        // The view is detached from its parent and cleared before destroy. webView is then set to
        // null, so a delayed task still pending skips its web view steps.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
        }
        webView = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FeedbackCommonUtils.logInfo(TAG, "onNewIntent intent.getExtras() =" + intent.getExtras());
        // The new extras replace the presenter's arguments. This instance then finishes and starts
        // a fresh one with the new id and page name, recording a related-click event on the way.
        presenter.setArguments(intent.getExtras());
        restartActivity(presenter.getFaqId(), presenter.getPageName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FeedbackCommonUtils.logDebug(TAG, "onOptionsItemSelected");
        if (item.getItemId() == Menu.FIRST + 1) {
            ShareInfo shareInfo = presenter.getShareInfo();
            if (shareInfo != null) {
                UsageStatsUtils.onEventWithValue("click_share_faq_button", TAG, "faq_id",
                        String.valueOf(presenter.getFaqId()));
                shareInfo.setId(presenter.getFaqId());
                shareInfo.setType("0");
                ShareManager.getInstance().share(this, shareInfo, "text/plain");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (presenter != null) {
                // The entry event fires on every start, and is sent again from onPermissionReady.
                // Any exception here is printed instead of thrown.
                UsageStatsUtils.onEventWithValue("enter_to_faq_detail", TAG, "faq_id",
                        String.valueOf(presenter.getFaqId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        FeedbackCommonUtils.logInfo(TAG, "onTrimMemory level =" + level);
        // Only at background level or higher; false clears the in-memory cache but keeps disk
        // files.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            if (webView != null) {
                webView.clearCache(false);
            }
        }
    }

    @Override
    public void onListItemClick(Object object) {
        super.onListItemClick(object);
        restartWithInfo(object);
    }

    private void restartActivity(int id, String title) {
        FeedbackCommonUtils.logInfo(TAG, "restartFaqDetailActivity " + "id ="
                + id + "title =" + title);
        UsageStatsUtils.onEventWithValue("click_relate_source_faq", TAG, "faq_id",
                String.valueOf(id));
        // Finishing before starting replaces this page with a new instance instead of stacking
        // another one.
        finish();
        start(this, id, title);

    }

    private void restartWithInfo(Object itemContent) {
        FeedbackCommonUtils.logInfo(TAG, "restartFaqDetailActivity " + "info =" + itemContent);
        // The instanceof test already rejects null; anything other than a FaqTitleInfo is only
        // logged.
        if (itemContent != null && itemContent instanceof FaqTitleInfo) {
            FaqTitleInfo info = (FaqTitleInfo) itemContent;
            UsageStatsUtils.onEventWithValue("click_relate_source_faq", TAG, "faq_id",
                    String.valueOf(info.getFaqId()));
            finish();
            start(this, info.getFaqId(), info.getTitle());
        } else {
            FeedbackCommonUtils.logInfo(TAG, "ERROR " + "onLinerListClick fail,info =" + itemContent);
        }

    }

    @Override
    public void onUpdateHeadUI(DataSupportBase info) {
        super.onUpdateHeadUI(info);
        FaqDetailInfo faqDetailInfo = (FaqDetailInfo) info;
        FeedbackCommonUtils.logInfo(TAG, "onUpdateHeadUI faqDetailInfo =" + faqDetailInfo);
        String question = faqDetailInfo.getQuestion();
        FeedbackCommonUtils.logInfo(TAG, "question =" + question);
        questionText.setText(question);
        // The raw answer is wrapped into a full HTML document before it is loaded.
        StringBuilder answer = HtmlUtils.buildHtmlDocument(this, faqDetailInfo.getAnswer());
        FeedbackCommonUtils.logInfo(TAG, "answer =" + answer);
        if (webView != null) {
            // A transparent background, initial scale 100 and a null base URL make the answer
            // render at full size over the header's own background.
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            webView.setInitialScale(100);
            webView.loadDataWithBaseURL(null, answer.toString(), "text/html", "utf-8", null);
        }
        // The second argument is true only for FAQ types 1 and 2.
        processWidget.updateStatus(faqDetailInfo.getStatus(), faqDetailInfo.getType() == 1 || faqDetailInfo.getType() == 2);

    }

    /**
     * Always returns three items. Type 2 gets the two primary reasons followed by the common
     * option; every other type gets the common option first, then the two standard reasons.
     */
    private List getMenuItems(int type) {
        List list = new ArrayList<HelpLessMenuInfo>();
        if (type == 2) {
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessPrimaryFirst), 2, 0));
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessPrimarySecond), 3, 0));
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessCommonOption), 4, 0));
        } else {
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessCommonOption), 2, 0));
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessStandardSecond), 3, 0));
            list.add(new HelpLessMenuInfo(getString(StringRes.helplessStandardThird), 4, 0));
        }
        return list;
    }

    /**
     * Builds the stats parameters for a vote. For example, faqId 105 and type 1 give faq_id "105",
     * praise_type "1", and the current account's user id.
     */
    private void submitPraise(int faqId, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("faq_id", String.valueOf(faqId));
        map.put("user_id", MzAccountAuthHelper.getUserId(getApplicationContext()));
        map.put("praise_type", String.valueOf(type));
        UsageStatsUtils.onEventWithParams("click_faq_praise", TAG, map);


    }

    private void dismissMenu() {
        menuDialog.dismiss();
    }

    private void showMenu() {
        menuDialog.show();
    }

    @Override
    public void onMenuItemSelected(Object obj) {
        // Other objects are ignored and leave the dialog open. Each reason is reported first, with
        // its id as praise_type.
        if (obj instanceof HelpLessMenuInfo) {
            HelpLessMenuInfo info = (HelpLessMenuInfo) obj;
            submitPraise(presenter.getFaqId(), info.getId());
            // A type-1 item leads to the question-ask flow. Every other item marks the widget as
            // criticized and sends the reason id through it.
            if (info.getType() == 1) {
                presenter.showQuestionAsk();
            } else {
                praiseWidget.markCriticized();
                praiseWidget.submitHelplessReason(presenter.getFaqId(), info.getId());
            }
            dismissMenu();
        }
    }

    @Override
    protected void onBottomViewAttached(View bottomView) {
        FeedbackCommonUtils.logInfo(TAG, "setBottomWidget");
        praiseWidget = (BasePraiseWidget) bottomView;
        // Unlike the banner page, this page binds a divider between the two buttons.
        praiseWidget.bindViews(criticizeView, dividerView, praiseView);
        praiseWidget.setPraiseData(presenter.getHelpfulNum(), presenter.getHelplessNum(), presenter.hasPraised(), presenter.getFaqId());
        praiseWidget.setPraiseHelper(new PraiseHelper(new FaqPraiseRequest()));
        praiseWidget.setOnPraiseClickListener(new OnPraiseClickListener() {


            @Override
            public void onPraiseAnimationEnd(boolean animationType) {
                FeedbackCommonUtils.logInfo(TAG, "onPraiseAnimationEnd");
            }

            @Override
            public void onClickPraise() {
                FeedbackCommonUtils.logInfo(TAG, "onClickPraise");
                submitPraise(presenter.getFaqId(), 0);
            }

            @Override
            public void onClickCriticize() {
                FeedbackCommonUtils.logInfo(TAG, "onClickCriticize");
                // Only FAQ types 0, 2 and 3 offer the reasons dialog. A criticize vote is recorded
                // for all types, even when no dialog is shown.
                if (presenter.getFaqType() == 0
                        || presenter.getFaqType() == 2
                        || presenter.getFaqType() == 3) {
                    menuDialog.setMenuItems(getMenuItems(presenter.getFaqType()));
                    showMenu();
                }
                submitPraise(presenter.getFaqId(), 1);
            }
        });

    }

    @Override
    public void onPermissionReady() {
        // The network check runs before stats are initialised, and the title is set last from the
        // presenter's page name.
        checkNetworkState();
        UsageStatsUtils.initStats(getApplication());
        UsageStatsUtils.onEventWithValue("enter_to_faq_detail", TAG, "faq_id",
                String.valueOf(presenter.getFaqId()));
        UsageStatsUtils.onPageStart(getUserKey());
        setActionBarTitle(presenter.getPageName());
    }
}
