/*
 * Builds the user center, a list whose header shows the avatar, name and account over a background
 * image. Below it, menu rows open medals, questions and answers, feedback, settings and, for inner
 * users, an inner web page. onCreate() fills the entries, builds the views and the presenter, then
 * loads user info, dot counts and entries if logged in. The presenter answers through the
 * UserCenterView callbacks such as setUserName, setAvatar, updateDotView and updateEntries.
 * Scrolling moves the background and header at different rates, and login or network-status events
 * trigger reloads.
 */
package com.meizu.feedback.help.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ViewHolder;
import app.adapter.TypedListAdapter;
import app.resources2.DrawableRes;
import res.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.chatbot.activity.ChatSettingActivity;
import com.meizu.feedback.feedback.activity.fck.MyFeedbackActivity;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.UserCenterListEntity;
import com.meizu.feedback.utils.ActionBarUtils;
import com.meizu.feedback.utils.BuildFlags;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import feedback.auth.MzAccountAuthHelper;
import org.greenrobot.eventbus.Subscribe;
import event.LoginEvent;
import event.NetStatusEvent;
import mine.UserCenterPresenter;
import ui.UserCenterView;

import flyme.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import compat.DrawableUtils;

public class UserCenterActivity extends BaseActivity
        implements UserCenterView {
    private TypedListAdapter adapter;
    /**
     * Menu rows in display order. List click positions are these indices plus one for the header,
     * and updateDotView() relies on index 1 being the ask-and-answer row and index 2 the feedback
     * row.
     */
    private List entries = new ArrayList();
    private UserCenterPresenter presenter;
    private ImageView backgroundView;
    private View headerView;
    /**
     * The header container's top margin from the layout, read at the end of initViews() and used
     * as the resting offset for the parallax.
     */
    private int headerTopMargin;
    private TextView nameView;
    private TextView accountView;
    private SimpleDraweeView avatarView;

    public static void start(Context context, boolean isInnerUser) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("inner_user", isInnerUser);
        context.startActivity(intent);
    }

    /**
     * 让背景图片和标题行以不同的速率移动，实现“视觉视差”效果
     */
    private void applyParallax(int scrollY) {
        // For example, scrollY 100 gives the background margin -100 and the header headerTopMargin
        // - 100. scrollY -80 gives the background 50 (80 × 0.625) and adds 41.6 to headerTopMargin
        // for the header before truncation to int.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        // 背景随列表内容移动
        if (scrollY >= 0) {
            lp.topMargin = -scrollY;
        } else {
            // 列表向下滑动时，列表背景以0.625倍速移动
            lp.topMargin = -(int) (scrollY * 0.625f);
        }
        backgroundView.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        if (scrollY >= 0) {
            lp.topMargin = -scrollY + headerTopMargin;
        } else {
            // 列表向下滑动时，标题和头像以0.52倍速移动
            lp.topMargin = (int) (scrollY * (-0.52f) + headerTopMargin);
        }
        // A positive header margin is clamped to 0, so pulling down never pushes the header below
        // the top of its parent.
        if (lp.topMargin > 0) {
            lp.topMargin = 0;
        }
        headerView.setLayoutParams(lp);
    }

    /**
     * A logged-out user is sent to the account flow through initAccount(false) instead of the
     * page; a logged-in user opens the presenter's inner url.
     */
    private void openInnerUrl() {
        String userCenterUrl = presenter.getInnerUrl();
        FeedbackCommonUtils.logInfo("UserCenterActivity", " onClick url = " + userCenterUrl);
        if (!MzAccountAuthHelper.isFlymeLogin(appContext.getApplicationContext())) {
            initAccount(false);
        } else {
            InnerUserActivity.start(this, userCenterUrl);
        }
    }

    private void openMyAsk() {
        MyAskAndAnswerActivity.start(this);
        UsageStatsUtils.onEvent("click_my_ask_answer", "UserCenterActivity");
    }

    private void openMyFeedback() {
        MyFeedbackActivity.start(this, 2,
                appContext.getString(StringRes.my_feedback));
        UsageStatsUtils.onEvent("click_my_bug_feedback", "UserCenterActivity");
    }

    private void openMyMedal() {
        UsageStatsUtils.onEvent("click_my_medal", "UserCenterActivity");
        UserMedalActivity.openUserMedal(this, presenter.getMedalData());
    }

    private void openSettings() {
        startActivity(new Intent(this, ChatSettingActivity.class));
        UsageStatsUtils.onEvent("click_settings", "UserCenterActivity");
    }

    /**
     * This order fixes the click mapping: medal, ask-and-answer, feedback and settings land at
     * list positions 1 to 4, because the header takes position 0.
     */
    private void addMenuEntries() {
        UserCenterListEntity entry;

        entry = new UserCenterListEntity(DrawableRes.ic_medal,
                StringRes.my_medal, false);
        entries.add(entry);

        entry = new UserCenterListEntity(DrawableRes.ic_ask_answer,
                StringRes.my_ask_and_answer, false);
        entries.add(entry);

        entry = new UserCenterListEntity(DrawableRes.ic_feedback, StringRes.my_feedback,
                false);
        entries.add(entry);

        entry = new UserCenterListEntity(DrawableRes.ic_settings, StringRes.settings,
                false);
        entries.add(entry);

    }

    private void addInnerEntry() {
        UserCenterListEntity entry;

        // Added only when the starting intent set "inner_user", which puts the row at position 5;
        // updateEntries() can also add it later.
        if (getIntent() != null && getIntent().getBooleanExtra("inner_user", false)) {
            entry = new UserCenterListEntity(DrawableRes.ic_inner_user, StringRes.inner_user,
                    false);
            entries.add(entry);
        }
    }

    private void setupList() {
        ListView list = (ListView) findViewById(ViewResourceIds.user_center_list);
        View header = LayoutInflater.from(this).inflate(
                LayoutRes.user_center_header, list, false);
        // Added as a non-selectable header, so it occupies position 0 and does not react to
        // clicks.
        list.addHeaderView(header, null, false);
        bindHeader(header);
        adapter = new TypedListAdapter(this,
                LayoutRes.item_user_center_entry, entries) {
            @Override
            protected void bindView(ViewHolder viewHolder, Object item) {
                bindEntry(viewHolder, (UserCenterListEntity) item);
            }

            protected void bindEntry(ViewHolder view,
                                      UserCenterListEntity entry) {
                view.setText2(ViewResourceIds.entry_title,
                        getString(entry.getTitle()));
                view.setImageDrawable2(ViewResourceIds.entry_icon,
                        DrawableUtils.getDrawable(getApplicationContext(),
                                entry.getRes()));
                view.setVisibleIf(ViewResourceIds.entry_dot,
                        entry.isHasDot());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by the header: 1 medal, 2 ask-and-answer, 3 feedback, 4
                // settings, 5 the inner row when present. Position 0 and any other value do
                // nothing.
                if (position == 1) {
                    openMyMedal();
                } else if (position == 2) {
                    openMyAsk();
                } else if (position == 3) {
                    openMyFeedback();
                } else if (position == 4) {
                    openSettings();
                } else if (position == 5) {
                    openInnerUrl();
                }
            }
        });
        // Each scroll change passes the new scrollY to applyParallax().
        list.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                applyParallax(scrollY);
            }
        });
    }

    private void initPresenter() {
        presenter = new UserCenterPresenter(this, this);
        setPagePresenter(presenter);
    }

    private void initEmpty() {
    }

    private void bindHeader(View header) {
        avatarView = (SimpleDraweeView) header
                .findViewById(ViewResourceIds.user_avatar);
        nameView = (TextView) header
                .findViewById(ViewResourceIds.user_name);
        accountView = (TextView) header
                .findViewById(ViewResourceIds.user_account);
        // When logged out the avatar starts the login flow; otherwise it fires an implicit intent
        // for the account center action. startActivity throws if no activity handles that action.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageStatsUtils.onEvent(
                        "click_user_center_head", "UserCenterActivity");
                boolean isLogin = MzAccountAuthHelper.isFlymeLogin(getApplicationContext());
                FeedbackCommonUtils.logInfo("UserCenterActivity",
                        "UserHead onClick isLogin =" + isLogin);
                if (!isLogin) {
                    initAccount(false);
                } else {
                    Intent intent = new Intent(
                            "com.meizu.account.ACCOUNTCENTER");
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        // setupList() runs first so the adapter and header views exist before anything binds to
        // them; headerView is looked up before its margin is read at the end.
        super.showBackNavigation();
        setupList();
        setupActionBar();
        initEmpty();
        addInnerEntry();
        backgroundView = (ImageView) findViewById(ViewResourceIds.header_background);
        headerView = (View) findViewById(ViewResourceIds.header_container);
        // Night mode hides the header container and shows the background desaturated to grayscale
        // at 25% opacity.
        if (BuildFlags.isNightMode(this) == true) {
            headerView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.VISIBLE);
            BuildFlags.applyBackground(backgroundView, 2);
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            backgroundView.setColorFilter(colorFilter);
            backgroundView.setAlpha(0.25f);
        } else {
            headerView.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // Read after the content view is set, so applyParallax() offsets from the layout's own
        // margin.
        headerTopMargin = lp.topMargin;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.K(DrawableRes.ic_home_indicator);
            actionBar.A(null);
        }
    }

    private void refreshUserInfo() {
        // Nothing loads while logged out; the logged-out header comes from onResume() instead.
        if (MzAccountAuthHelper.isFlymeLogin(getApplication())) {
            presenter.loadUserInfo();
            presenter.loadDotCounts(appContext);
            presenter.loadEntries(appContext);
        }
    }

    private void setAvatarUri(String uri) {
        // Evicting the URI from the disk and memory caches forces a fresh fetch, so a changed
        // avatar at the same address is shown. Any exception is swallowed and the current image
        // stays.
        try {
            Uri imgUri = Uri.parse(uri);
            Fresco.getImagePipeline().evictFromDiskCache(imgUri);
            Fresco.getImagePipeline().evictFromCache(imgUri);
            avatarView.setImageURI(imgUri);
        } catch (Exception e) {
        }

    }

    /**
     * 未登录时界面上UI的显示
     */
    private void showLoggedOutUi() {
        FeedbackCommonUtils.logDebug("UserCenterActivity", "showUnLoginUi");
        avatarView.setImageResource(DrawableRes.default_avatar);
        setUserName("", "");
        accountView.setText("");
    }

    @Override
    public void setCacheAvatar(String headUri, String bgImg) {
        Log.d("UserCenterActivity", "setCacheAvatar: headUri=" + headUri + " bgImg=" + bgImg);
    }

    @Override
    public void postLoginSuccess() {
        super.postLoginSuccess();
        FeedbackCommonUtils.logInfo("UserCenterActivity", "onTokenGetSuccess");
        // After login this reloads user info and dot counts, but not the entries.
        refreshData();
    }

    @Override
    public void setUserInfoView(int callingUid, int clientUid, int level, String account) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "setUserInfoView account =" + account);
        accountView.setText(account);
    }

    public void refreshData() {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "update");
        presenter.loadUserInfo();
        presenter.loadDotCounts(getApplicationContext());
    }

    @Override
    public void updateDotView(int myAskDotCount, int myAnswerDotCount, int myBugDotCount) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "updateDotView");
        // Uses fixed indices. Index 1 is the ask-and-answer row, whose dot shows when either the
        // ask or the answer count is at least 1; index 2 is the feedback row. For example, counts
        // 0, 2, 0 put a dot only on the ask-and-answer row.
        UserCenterListEntity entry = (UserCenterListEntity) entries.get(1);
        entry.setHasDot(myAskDotCount >= 1 || myAnswerDotCount >= 1);
        entry = (UserCenterListEntity) entries.get(2);
        entry.setHasDot(myBugDotCount >= 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FeedbackCommonUtils.logDebug("UserCenterActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // The order matters. Entries come before initViews() so the adapter is built with them,
        // and views come before the presenter. The presenter must exist before refreshUserInfo()
        // calls it.
        setContentView(LayoutRes.activity_user_center);
        setUserKey("page_user_center_activity");
        addMenuEntries();
        initViews();
        initPresenter();
        refreshUserInfo();
        ActionBarUtils.setStatusBarLight(this, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single search item with id Menu.FIRST, which onOptionsItemSelected() matches.
        menu.add(0,
                Menu.FIRST,
                0,
                StringRes.search)
                .setIcon(
                        DrawableRes.ic_search)
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Subscribe
    public void onLoadDataEvent(NetStatusEvent netStatusEvent) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "onLoadDataEvent, netStatusEvent = " + netStatusEvent.toString());
        // Only the user-info request triggers a reload; the constant is compared first, so a null
        // request type is simply unequal.
        if ("/v1/user/show".equals(netStatusEvent.getRequestType())) {
            presenter.loadUserInfo();
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "getRequestType = " + loginEvent.getRequestType());
        // A successful login reloads user info, dot counts and entries.
        if ("login_success".equals(loginEvent.getRequestType())) {
            refreshUserInfo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            openSearchFromMenu();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is checked on every resume, so returning from the login or account screen either
        // refreshes the header or clears it.
        Boolean isLogin = MzAccountAuthHelper.isFlymeLogin(getApplication());
        FeedbackCommonUtils.logDebug("UserCenterActivity", "onResume isLogin =" + isLogin);
        if (isLogin) {
            refreshUserInfo();
        } else {
            showLoggedOutUi();
        }
    }

    @Override
    public void setUserName(String nickName, String flymeId) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "setUserName nickName =" + nickName + " flyme =" + flymeId);
        // Nickname wins, then the account id, else blank; for example, an empty nickname with an
        // id set shows the id.
        if (TextUtils.isEmpty(nickName)) {
            if (TextUtils.isEmpty(flymeId)) {
                nameView.setText("");
            } else {
                nameView.setText(flymeId);
            }
        } else {
            nameView.setText(nickName);
        }
    }

    @Override
    public void setAvatar(String headUri, String bgImg) {
        FeedbackCommonUtils.logInfo("UserCenterActivity", "setAvatar headUri =" + headUri + " bgImg =" + bgImg);
        setAvatarUri(headUri);
    }

    /**
     * Any state other than 1 leaves the entries unchanged but still passes the list to the
     * adapter.
     */
    @Override
    public void updateEntries(int state) {
        //更新个人中心的入口
        if (state == 1) {
            // The four entries of addMenuEntries, then the inner one once.
            if (entries.size() < 5) {
                UserCenterListEntity entry;
                entry = new UserCenterListEntity(DrawableRes.ic_inner_user, StringRes.inner_user,
                        false);
                entries.add(entry);
            }
        }
        // The adapter keeps its own copy of the entries, so the new entry is handed to it.
        adapter.replaceItems(entries);
    }

}
