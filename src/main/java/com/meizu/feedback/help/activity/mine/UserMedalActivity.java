/*
 * Shows a user's medal page: a header with avatar, level icons and a progress bar toward the next
 * level, above a list of medals. openUserMedal puts a UserInfo into the intent extras, and
 * createPresenter passes those extras to a UserMedalPresenter that gets this activity as its view.
 * The UserMedalView methods further down fill the header and the list. They use header views that
 * are looked up in onInitFinished, so that setup must have run first. The API log body level is
 * raised in initVariables and reset in onDestroy, and a successful login event refreshes the
 * presenter.
 */
package com.meizu.feedback.help.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.feedback.activity.WebViewActivity;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.widget.ImageMessageDialog;
import com.meizu.feedback.framework.widget.MessageDialog;
import com.meizu.feedback.help.entity.mine.MedalInfo;
import com.meizu.feedback.help.entity.mine.UserInfo;
import com.meizu.feedback.help.widget.subscribe.IntegralProgressBar;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.ViewUtils;

import app.adapter.BaseItemAdapter;
import recycler.BaseRecyclerAdapter;
import holder.ViewHolder;
import org.greenrobot.eventbus.Subscribe;
import event.LoginEvent;
import util.ListUtils;
import medal.MedalLevelUtils;
import presenter.BaseListPresenter;
import network.NetworkUtil;
import presenter.UserMedalPresenter;
import resources.DialogResourceIds;
import app.resources2.DrawableRes;
import resources.LayoutRes;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;
import view.UserMedalView;

import flyme.support.v7.app.ActionBar;

import java.util.List;

public class UserMedalActivity extends BaseRecyclerActivity implements UserMedalView {

    /**
     * Used as the log tag and also as the page argument of the usage event sent when a medal is
     * tapped.
     */
    private static final String TAG = "UserMedalActivity";

    /**
     * The header views are assigned in onInitFinished from the header layout and stay null before
     * that.
     */
    private View progressContainer;
    private SimpleDraweeView avatarView;
    private ImageView levelIcon;
    private ImageView levelBadge;
    private ImageView nextLevelIcon;
    private ImageButton helpButton;
    private IntegralProgressBar progressBar;
    /**
     * Set in createPresenter; onLoginEvent checks it for null before refreshing.
     */
    private UserMedalPresenter medalPresenter;
    /**
     * This is the same adapter instance that createAdapter returns, kept so updateMedalList can
     * replace its data.
     */
    private BaseItemAdapter medalAdapter;

    /**
     * The UserInfo is stored under "user_info", and that bundle is what createPresenter passes on.
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; Android rejects a
     * start from other contexts without that flag.
     */
    public static void openUserMedal(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, UserMedalActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("user_info", userInfo);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Assigns the field and returns it in one expression. Every row is inflated from
        // user_medal_recycler_item_1.
        return medalAdapter = new BaseItemAdapter(this, LayoutRes.user_medal_recycler_item_1) {
            @Override
            protected void convert(ViewHolder holder, Object item) {
                // Each item is cast to MedalInfo, so any list given to updateMedalList must hold
                // only MedalInfo objects or binding throws ClassCastException.
                bindMedalItem(holder, (MedalInfo) item);
            }

            protected void bindMedalItem(ViewHolder holder, MedalInfo item) {
                // super.convert runs BaseItemAdapter's own binding. Calling convert here would
                // re-enter the override above and recurse without end.
                super.convert(holder, item);
                ViewUtils.setSimpleDraweeImageById(holder, ViewResourceIds.medal_item_pic, item.getIconUrl());
                holder.setText(ViewResourceIds.medal_item_name, item.getMedalName());
                // The description view is made visible before its text is set, so it shows even if
                // the layout hides it by default.
                holder.setVisibleIf(ViewResourceIds.medal_item_des, true);
                holder.setText(ViewResourceIds.medal_item_des, item.getRemark());
            }
        };
    }

    @Override
    public Context getActivityContext() {
        return FeedbackCommonUtils.getKeepDpiContext(this, true);
    }

    @Override
    public int getHeaderLayoutId() {
        return LayoutRes.user_medal_header_layout;
    }

    @Override
    public BaseListPresenter createPresenter() {
        FeedbackCommonUtils.logInfo(TAG, "initPresenter");
        // The extras come from openUserMedal. An intent started some other way may carry no
        // extras, and getExtras then returns null to the presenter.
        this.medalPresenter = new UserMedalPresenter(this, this, getIntent().getExtras());
        // The presenter is registered with the base class as well as returned.
        setPagePresenter(medalPresenter);
        return this.medalPresenter;
    }

    @Override
    public void initVariables() {
        FeedbackCommonUtils.logInfo(TAG, "initVariables");
        // The setting is made on the shared ApiManager instance, so it stays in force until
        // onDestroy calls resetLogLevel.
        ApiManager.getInstance().setLogBodyLevel();
        this.setUserKey("page_medal_level");
    }

    @Override
    public void onInitFinished() {
        FeedbackCommonUtils.logInfo(TAG, "initView");

        // Every lookup goes through getHeaderView, the layout named by getHeaderLayoutId. The
        // casts below fail if these ids refer to views of another type.
        progressContainer = getHeaderView().findViewById(ViewResourceIds.progress_container);
        avatarView = (SimpleDraweeView) getHeaderView().findViewById(ViewResourceIds.medal_user_head);
        progressBar = (IntegralProgressBar) getHeaderView().findViewById(ViewResourceIds.user_medal_progress_bar);
        helpButton = (ImageButton) getHeaderView().findViewById(ViewResourceIds.btn_integral_help);
        levelIcon = (ImageView) getHeaderView().findViewById(ViewResourceIds.medal_user_level_icon);
        levelBadge = (ImageView) getHeaderView().findViewById(ViewResourceIds.medal_pic_current);
        nextLevelIcon = (ImageView) getHeaderView().findViewById(ViewResourceIds.medal_pic_upgrade);
        getHeaderView().setOnClickListener(null);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the level help page in WebViewActivity. The title is read from the
                // application context's resources.
                WebViewActivity.actionStartWithType(UserMedalActivity.this, 2,
                        "https://support-api.example/v4/co-levelGroup/showList",
                        getApplicationContext().getResources().getString(StringRes.level_help_title));
            }
        });
        // Header setup ends by removing the base list spacing and blanking the action bar title.
        clearSpacingDecoration();
        clearActionBarTitle();
    }

    private void clearActionBarTitle() {
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, so the title is
        // only cleared when one exists.
        if (null != actionBar) {
            actionBar.A(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items and without calling super, so no menu entries are
        // created here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity is set up first, then initAccount is called with true.
        initAccount(true);
    }

    /**
     * Only a "login_success" request type with a network available refreshes the medal data; every
     * other event is just logged. Putting the constant first in equals means a null request type
     * gives false and does not throw.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        FeedbackCommonUtils.logInfo(TAG, "getRequestType = " + event.getRequestType());
        if ("login_success".equals(event.getRequestType()) && NetworkUtil.isNetworkAvailable(
                this.getApplicationContext())) {
            if (null != medalPresenter) {
                medalPresenter.refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the log level that initVariables raised; this runs after the base class
        // teardown.
        ApiManager.getInstance().resetLogLevel();
    }

    @Override
    public void setUserNameAndHeadImageView(String nickName, String userHead) {
        Log.d("UserMedalActivity", "setUserNameAndHeadImageView: " + userHead);
        // A null head URL falls back to the bundled default head drawable. Only the userHead
        // argument is used here.
        if (userHead != null) {
            ViewUtils.setNetworkImageUri(avatarView, userHead);
        } else {
            avatarView.setImageResource(DrawableRes.default_user_head);
        }
    }

    @Override
    public void updateMedalList(List medalInfos) {
        // A null or empty list returns early, so any rows already on screen stay as they are.
        if (ListUtils.isEmpty(medalInfos)) {
            FeedbackCommonUtils.logInfo(TAG, "medalInfos = null");
            return;
        }
        // Replaces the adapter data and redraws all rows.
        medalAdapter.setData(medalInfos);
        medalAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserInfoView(String nickname, int currentLevelId, int levelValue, int nextLevelValue,
        int currentLevelValue) {
        progressContainer.setVisibility(View.VISIBLE);
        // The float cast happens before the division, so this is not integer division, and the
        // final int cast truncates. Example: levelValue 150, currentLevelValue 100 and
        // nextLevelValue 300 give 50 / 200 = 0.25, times 100 = 25.
        int progress = (int) ((float) (levelValue - currentLevelValue) / (nextLevelValue - currentLevelValue) * 100);
        FeedbackCommonUtils.logInfo(TAG, "setUserInfoView  levelValue = " + levelValue + " nextLevelValue"
            + nextLevelValue + " progress = " + progress + " nextLevelValue = " + nextLevelValue
            + " currentLevelValue = " + currentLevelValue);
        progressBar.setProgress(progress);
        // The current level id is drawn into two views, and the next-level view gets
        // currentLevelId + 1.
        MedalLevelUtils.setLevelIcon(currentLevelId, levelIcon);
        MedalLevelUtils.setLevelIcon(currentLevelId, levelBadge);
        MedalLevelUtils.setLevelIcon(currentLevelId + 1, nextLevelIcon);
        Integer levelValueTemp = levelValue;
        // The bar shows the raw level value, with nextLevelValue as its max label and
        // currentLevelValue as its start label.
        progressBar.setText(levelValueTemp.toString());
        progressBar.setMaxText(String.valueOf(nextLevelValue));
        progressBar.setCurrentLevelValueText(String.valueOf(currentLevelValue));
        progressBar.setVisibility(View.VISIBLE);
        // The loading state is reset only after the header has been filled.
        resetLoadingStatus();
    }

    @Override
    public void showMessageDialog(String title, String msg) {
        new MessageDialog(this, title, msg, false).show();
    }

    @Override
    public void onItemSelected(Object data) {
        super.onItemSelected(data);
        // Only MedalInfo items open the detail dialog with the icon and remark, and log a click
        // event that carries the medal id as a string. Other data gets only the base handling from
        // super.
        if (data != null && data instanceof MedalInfo) {
            MedalInfo medal = (MedalInfo) data;
            new ImageMessageDialog(this, DialogResourceIds.medal_dialog_style, medal.getIconUrl(),
                medal.getRemark()).show();
            UsageStatsUtils.onEventWithValue("click_my_medal_detail", TAG, "medal_id",
                String.valueOf(medal.getMedalId()));
        }
    }
}
