/*
 * Hosts a WebView built in code, a description line and a bottom widget slot. onCreate gets the
 * presenter from the subclass and registers it. It then builds the views and the loading status
 * view, runs the permission hook, and finally asks the presenter to load the head and init. When
 * non-null page info arrives and the presenter is a WebPagePresenter, its page type picks the
 * bottom widget, and onBottomViewAdded tells the subclass. Back walks the web history first, and
 * onDestroy releases the WebView before the presenter.
 */
package com.meizu.feedback.framework.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.feedback.R;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.widget.DialogHelper;
import com.meizu.feedback.framework.widget.praise.AgreeWidget;
import com.meizu.feedback.framework.widget.praise.BugMeetWidget;
import com.meizu.feedback.framework.widget.praise.PraiseWidget;
import com.meizu.feedback.framework.widget.praise.SimplePraiseWidget;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.FeedbackConfig;

import network.NetworkUtil;
import presenter.BaseWebViewPresenter;
import presenter.WebPagePresenter;
import view.WebPageView;

/**
 * A web page with an optional description above it and a bottom slot: its presenter loads the
 * page's info, the page shows its content, and the presenter's page type picks the bottom widget
 * as in BaseBottomListActivity.
 */
public abstract class BaseBottomWebViewActivity extends BaseActivity implements WebPageView {
    private static final String TAG = "BaseBottomWebViewActivity";
    private BaseWebViewPresenter presenter;
    private WebView webView;
    private TextView descriptionView;
    private ViewGroup bottomContainer;

    /**
     * May return null; onCreate then skips every presenter call, and onDestroy does the same.
     */
    public abstract BaseWebViewPresenter createPresenter();

    /**
     * Called after a widget has been placed in the bottom container, with that widget.
     */
    protected abstract void onBottomViewAdded(View bottomView);

    /**
     * Asks for the network and privacy consent where the page needs it.
     */
    protected void checkPermission() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_web_view);
        showBackNavigation();
        // The presenter's init runs only after initViews. Any loadContent it leads to therefore
        // finds the WebView; before then, the null check would drop the url.
        presenter = createPresenter();
        setPagePresenter(presenter);
        initViews();
        initLoadingStatusView();
        checkPermission();
        if (presenter != null) {
            presenter.onLoadHead();
            presenter.init();
        }
    }

    public void initViews() {
        webView = new WebView(this);
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        ((FrameLayout) findViewById(R.id.web_view_container)).addView(webView);
        descriptionView = findViewById(R.id.description);
        bottomContainer = findViewById(R.id.bottom_container);
    }

    public void loadContent(String url) {
        FeedbackCommonUtils.logInfo(TAG, "loadContent url =" + url);
        if (!TextUtils.isEmpty(url) && webView != null) {
            // A null or empty url is ignored. Otherwise the url is first passed through
            // FeedbackConfig.backendUrl.
            webView.loadUrl(FeedbackConfig.backendUrl(url));
        }
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
        // Hidden when the description is null or empty.
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
    }

    public void checkNetworkState() {
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            DialogHelper.showNoNetworkDialog(this);
        }
    }

    @Override
    public void onDataLoaded(DataSupportBase pageInfo) {
        resetLoadingStatus();
        // Null page info, or a presenter of another kind, leaves the bottom slot untouched, though
        // the loading status is still reset.
        if (pageInfo != null && presenter instanceof WebPagePresenter) {
            addBottomLayout(((WebPagePresenter) presenter).getPageType());
        }
    }

    /**
     * 0 clears the slot; 1, 2, 3 and 6 put in the praise, agree, same-problem and simple praise
     * widgets; other types leave it as it is.
     */
    public void addBottomLayout(int type) {
        FeedbackCommonUtils.logInfo(TAG, "addBottomLayout layoutType =" + type);
        View widget;
        switch (type) {
            case 0:
                bottomContainer.removeAllViews();
                return;
            case 1:
                widget = new PraiseWidget(this);
                break;
            case 2:
                widget = new AgreeWidget(this);
                break;
            case 3:
                widget = new BugMeetWidget(this);
                break;
            case 6:
                widget = new SimplePraiseWidget(this);
                break;
            default:
                return;
        }
        // A known type replaces the current widget, so repeated loads never stack widgets.
        bottomContainer.removeAllViews();
        bottomContainer.addView(widget);
        onBottomViewAdded(widget);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the WebView has no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The presenter is released after the WebView.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
