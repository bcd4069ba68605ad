/*
 * Shows help content as a pager with one ChannelFragment page per selected channel, and action bar
 * tabs that mirror those pages. onCreate builds the presenter, then the pager, then the action
 * bar, whose setup loads the presenter's selected channels into tabs and pages. Later channel
 * lists arrive through onChannelsUpdated, which rebuilds both. selectedTab is the shared index
 * that links intent extras, tab building, pager position and the subscribe popup. Tapping the tab
 * collapse button toggles an edit mode that shows the subscribe popup inside the action bar, and
 * e() writes the popup's edited lists back to the presenter and the tabs.
 */
package com.meizu.feedback.help.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;
import app.resources2.StringRes;

import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.helper.UserPermissionHelper;
import com.meizu.feedback.help.widget.NightModeFrameLayout;
import com.meizu.feedback.help.widget.subscribe.SubscribeChannelPopup;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import feedback.presenter.HelpListPagePresenter;
import event.LoginEvent;
import org.greenrobot.eventbus.Subscribe;
import fragment.ChannelFragment;
import util.ListUtils;
import contract.ChannelListener;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.MzActionBarTabContainer;
import flyme.support.v7.widget.TabCollapseButton;

import java.util.ArrayList;
import java.util.List;

public class HelpListPageActivity extends BaseActivity implements ChannelListener, ViewPager.i_2, ActionBar.g_2, ActionBar.c_2 {
    private static final String TAG = "HelpListPageActivity";

    /**
     * Index of the tab and page to show. readTabArgs sets it from extras, the popup overwrites it,
     * and replaceFragments resets it to 0 when it is past the channel count.
     */
    protected int selectedTab = 0;

    private ActionBar actionBar;

    private NightModeFrameLayout nightModeLayout;

    private HelpListPagePresenter channelPresenter;

    /**
     * The same list object is handed to ChannelPagerAdapter, so clearing and refilling it here
     * changes what the adapter serves.
     */
    private List fragments = new ArrayList<>();

    private ViewPager viewPager;

    private ChannelPagerAdapter pagerAdapter;

    private TabCollapseButton collapseButton;

    private SubscribeChannelPopup subscribePopup;

    private SubscribeChannelPopup.PopupListener subscribeListener;

    /**
     * True while the subscribe popup is shown through toggleEditMode. hideSubscribePopup and
     * exitEditMode clear it.
     */
    private boolean editMode;

    private UserPermissionHelper askHelper;

    private boolean scrolling;

    /**
     * Last state passed to h. It is forwarded to the action bar on every scroll callback and
     * reused by the delayed reselect in e().
     */
    private int scrollState;

    public static boolean sLoaded;


    /**
     * A null context is ignored. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task
     * and clears anything above it. The bundle may carry "type_help_list_tab", which readTabArgs
     * reads on creation.
     */
    public static void launch(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HelpListPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing without an action bar or tab container. Otherwise it sets the collapse icon at
     * full alpha (255) and the edit background, then recolors every text view under the tab view
     * tree. d, e and k0 call it.
     */
    private void updateActionBarStyle() {
        if (actionBar == null) {
            return;
        }
        MzActionBarTabContainer container = actionBar.k();
        if (container == null) {
            return;
        }
        Drawable drawable = AppCompatResources.getDrawable(getApplicationContext(), DrawableRes.tabCollapseIcon);
        drawable.setAlpha(255);
        container.setCollapseButtonDrawable(drawable);
        actionBar.V(AppCompatResources.getDrawable(getApplicationContext(), DrawableRes.actionBarEditBackground));
        tintTabViews(container.getTabView());
    }

    /**
     * Builds the popup lazily, once: a non-null nightModeLayout marks it as already built. The
     * layout uses a white day background and a resource color at night. Every call then syncs the
     * popup's selection with the current pager item and pushes the presenter's channels to it.
     */
    private void showSubscribePopup() {
        if (nightModeLayout == null) {
            nightModeLayout = new NightModeFrameLayout(this);
            nightModeLayout.setBackgrounds(new ColorDrawable(Color.WHITE), new ColorDrawable(getResources().getColor(ColorRes.nightBackground)));

            View content = LayoutInflater.from(this).inflate(LayoutRes.subscribeChannelContent, null);
            nightModeLayout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Hands the action bar the wrapped content, the popup title and this activity as a
            // listener.
            actionBar.S(nightModeLayout);
            actionBar.R(getString(StringRes.channelPopupTitle));
            actionBar.J(this);

            if (subscribeListener == null) {
                subscribeListener = new SubscribeChannelPopup.PopupListener() {
                    @Override
                    public void onAnimationStateChanged(boolean running) {

                    }

                    @Override
                    public void onExpandStateChanged(boolean expand) {

                    }

                    @Override
                    public void onItemSelectionChanged(int index, boolean apply) {
                        // Only the index is stored here. The pager is not moved until e() runs its
                        // delayed reselect.
                        selectedTab = index;
                        if (viewPager != null) {
                            int lastPosition = viewPager.getCurrentItem();
                            int newPosition = selectedTab;
                        }
                        // When apply is true, the choice also closes the popup, the same way back
                        // does outside edit mode.
                        if (apply) {
                            hideSubscribePopup();
                            refreshSubscribePopup();
                        }
                    }

                    @Override
                    public void onPageChanged(String page, String referer) {

                    }
                };
            }

            // The popup shares the presenter and the inflated content view placed in the action
            // bar above.
            subscribePopup = new SubscribeChannelPopup(this, channelPresenter, content);
            subscribePopup.setListener(subscribeListener);
        }

        if (viewPager != null) {
            subscribePopup.setSelectedPosition(viewPager.getCurrentItem());
        }
        refreshSubscribePopup();
    }

    /**
     * Tolerates a missing action bar. It does not refresh the popup, so callers follow it with
     * refreshSubscribePopup.
     */
    private void hideSubscribePopup() {
        if (actionBar != null) {
            actionBar.s();
        }
        editMode = false;
    }

    /**
     * Expects actionBar to be set. Its only caller, toggleEditMode, checks this first.
     */
    private void exitEditMode() {
        editMode = false;
        actionBar.s();
        refreshSubscribePopup();
    }

    /**
     * An empty selection leaves the tabs and pages as they are until onChannelsUpdated supplies
     * channels. Tabs are built before fragments because replaceFragments selects a tab by index.
     */
    private void loadChannels() {
        List selectedChannels = channelPresenter.getSelectedChannels();
        if (ListUtils.isEmpty(selectedChannels)) {
            FeedbackCommonUtils.logInfo(TAG, "channel is empty, return");
            return;
        }
        setupTabs(selectedChannels);
        replaceFragments(selectedChannels);
    }

    /**
     * Must run before initActionBar, which reads channels from channelPresenter.
     */
    private void initData() {
        channelPresenter = new HelpListPagePresenter(this, this, this.getIntent().getExtras());
        askHelper = new UserPermissionHelper(this);
        setPagePresenter(channelPresenter);
        setUserKey("page_help_list_activity");
    }

    /**
     * Tab extras are read first so setCurrentItem uses the requested tab. The adapter starts on
     * the still-empty fragments list, and the offscreen limit of 3 keeps up to three pages on each
     * side alive.
     */
    private void initViewPager() {
        readTabArgs(this.getIntent().getExtras());

        viewPager = (ViewPager) findViewById(IdRes.viewPager);
        pagerAdapter = new ChannelPagerAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(HelpListPageActivity.this);
        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * Ignored until the collapse button callback has stored collapseButton. Entering edit mode
     * sets the flag, shows the popup and then calls c0.
     */
    private void toggleEditMode() {
        if (actionBar == null || collapseButton == null) {
            return;
        }
        if (editMode) {
            exitEditMode();
        } else {
            editMode = true;
            showSubscribePopup();
            actionBar.c0();
        }
    }

    /**
     * Delegates to the popup's own edit toggle and leaves the editMode field unchanged.
     */
    private void quitEditMode() {
        FeedbackCommonUtils.logInfo(TAG, "quitEditMode");
        if (subscribePopup != null) {
            subscribePopup.toggleEditMode();
        }
    }

    /**
     * The adapter is detached while the shared list is cleared and refilled, then reattached so
     * the pager reloads from the new list. Each page gets the channel's "type" and "channel_id".
     * For example, selectedTab 4 with 3 channels falls back to 0 before the tab and page are
     * selected.
     */
    private void replaceFragments(List channels) {
        FeedbackCommonUtils.logInfo(TAG, "replaceFragment");
        this.fragments.clear();

        viewPager.setAdapter(null);
        for (int i = 0; i < channels.size(); i++) {
            Fragment fragment = new ChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", ((ChannelInfo) channels.get(i)).getType());
            bundle.putInt("channel_id", ((ChannelInfo) channels.get(i)).getChannelId());
            fragment.setArguments(bundle);
            this.fragments.add(fragment);
        }
        viewPager.setAdapter(pagerAdapter);

        if (selectedTab >= channels.size()) {
            selectedTab = 0;
        }
        actionBar.z(getSupportActionBar().n(selectedTab));
        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * Adds one tab per channel, labelled with its name and using this activity as the tab
     * listener. Only the tab at selectedTab passes true as h's second argument.
     */
    private void setupTabs(List channels) {
        if (actionBar == null) {
            return;
        }
        actionBar.y();

        for (int i = 0; i < channels.size(); i++) {
            ActionBar.f_2 tab = actionBar.u()
                    .r(((ChannelInfo)channels.get(i)).getName())
                    .q(this);
            actionBar.h(tab, i == selectedTab);
        }
    }

    /**
     * Nothing is set up without a support action bar. actionBar is assigned before loadChannels
     * because setupTabs and replaceFragments both use it.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.y();
            actionBar.I(true);
            actionBar.H(false);
            actionBar.M(2);
            initTabCollapse();
            loadChannels();
            actionBar.U(ResourcesCompat.getDrawable(getResources(), DrawableRes.actionBarBackground, null));
        }
    }

    /**
     * The callback keeps the button it receives, so collapseButton stays null until the first tap
     * reaches toggleEditMode.
     */
    private void initTabCollapse() {
        actionBar.N(true);
        actionBar.Q(true);
        actionBar.P(AppCompatResources.getDrawable(getApplicationContext(), DrawableRes.tabCollapseIcon));
        actionBar.O(new TabCollapseButton.b_2() {
            @Override
            public void a(TabCollapseButton tabCollapseButton) {
                collapseButton = tabCollapseButton;
                toggleEditMode();
            }
        });
    }

    /**
     * A positive forbid level shows the forbidden dialog for that level instead of opening the
     * question screen. Otherwise it launches QuestionAskActivity with no extras and records a
     * usage event.
     */
    private void askQuestion() {
        if (channelPresenter.getForbidLevel() > 0) {
            askHelper.showUserForbiddenDialog(channelPresenter.getForbidLevel());
        } else {
            FeedbackCommonUtils.logInfo(TAG, "startAskQuestion");
            QuestionAskActivity.launch(this, null);
            UsageStatsUtils.onEvent("click_help_ask_menu", TAG);
        }
    }

    /**
     * Does nothing before the popup has been built.
     */
    private void updateChannelPopup() {
        FeedbackCommonUtils.logInfo(TAG, "updateChannel");

        if (subscribePopup != null) {
            subscribePopup.loadChannels();
        }
    }

    @Override
    public void onChannelsUpdated(List channels, boolean ignoreEqual) {
        FeedbackCommonUtils.logInfo(TAG, "updateSubscribeChannels");
        if (channelPresenter.getForbidLevel() == 3) {
            askHelper.showUserForbiddenDialog(3);
        }
        if (!isFinishing() && !ListUtils.isEmpty(channels)) {
            if (!ignoreEqual && ListUtils.isEqual(channels, channelPresenter.getSelectedChannels())) {
                FeedbackCommonUtils.logInfo(TAG, "two list is equal");
                return;
            }

            setupTabs(channels);
            replaceFragments(channels);
            updateChannelPopup();
        } else {
            FeedbackCommonUtils.logInfo(TAG, "Activity is Finishing or channel is empty");
        }
    }

    @Override
    public void M(ActionBar.f_2 tab, FragmentTransaction transaction) {
    }

    /**
     * Asks the base activity to fetch the token again.
     */
    @Override
    public void OnTokenError() {
        FeedbackCommonUtils.logInfo(TAG, "OnTokenError restartGetToken");
        restartGetToken();
    }

    /**
     * Walks the view tree depth-first. Only AppCompatTextView leaves are recolored, and a null
     * parent ends the walk.
     */
    public void tintTabViews(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                tintTabViews((ViewGroup) view);
            } else if (view instanceof AppCompatTextView) {
                AppCompatTextView textView = (AppCompatTextView)view;
                textView.setTextColor(getResources().getColorStateList(ColorRes.tabTextColor));
                textView.setTextColor(AppCompatResources.getColorStateList(getApplicationContext(), ColorRes.tabTextColor));
            }
        }
    }

    /**
     * True while the last state passed to h is nonzero.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    public UserPermissionHelper getAskHelper() {
        return askHelper;
    }

    /**
     * Only tab values 0 and 1 change selectedTab, so 1 opens the second tab. A missing key (read
     * as -1) or any other value keeps the current index.
     */
    public void readTabArgs(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int typeTab = bundle.getInt("type_help_list_tab", -1);
        if (typeTab == -1) {
            return;
        }
        FeedbackCommonUtils.logInfo(TAG, "typeTab : " + typeTab);
        switch (typeTab) {
            case 0:
                selectedTab = 0;
                break;

            case 1:
                selectedTab = 1;
                break;

            default:
                break;
        }
    }

    /**
     * Logs the scroll position, offset and pixels, then forwards position and offset to the action
     * bar's W together with the stored scrollState.
     */
    @Override
    public void c(int arg0, float arg1, int arg2) {
        Log.d(TAG, "onPageScrolled: position=" + arg0 + " positionOffset=" + arg1 + " positionOffsetPixels="
                + arg2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().W(arg0, arg1, this.scrollState);
        }
    }

    @Override
    public void d() {
        updateActionBarStyle();
    }

    /**
     * Applies the popup's edits; it needs a built popup. The default list becomes the selection
     * and the user list becomes the other channels. onChannelsUpdated runs first, so it compares
     * against the old selection and rebuilds pages using the old selectedTab. The runnable posted
     * 100 ms later then reconciles to the popup's position: it reselects the tab if the pager
     * already shows that page, otherwise it passes the index to the pager's V.
     */
    @Override
    public void e() {
        if (subscribePopup == null) {
            return;
        }

        updateActionBarStyle();
        List list = subscribePopup.getDefaultChannels();
        List list1 = subscribePopup.getUserChannels();
        if (list == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error  onActivityResult data is null");
            return;
        }
        onChannelsUpdated(list, false);
        selectedTab = subscribePopup.getSelectedPosition();
        channelPresenter.saveChannelOrder(list);
        channelPresenter.setSelectedChannels(list);
        channelPresenter.setOtherChannels(list1);

        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pagerAdapter.getCount() > 0 && selectedTab < pagerAdapter.getCount()) {
                    if (viewPager.getCurrentItem() == selectedTab) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().z(getSupportActionBar().n(selectedTab));
                            getSupportActionBar().W(selectedTab, 0, scrollState);
                        }
                    } else {
                        viewPager.V(selectedTab, true);
                    }
                }
            }
        }, 100l);

        subscribePopup.onEditFinished();
    }

    /**
     * Any nonzero state counts as scrolling.
     */
    @Override
    public void h(int state) {
        scrollState = state;
        scrolling = state != 0;
    }

    /**
     * Copies the presenter's selection into a new list for the popup, or passes an empty list when
     * there is no presenter or selection. The options menu is invalidated even when no popup
     * exists.
     */
    public void refreshSubscribePopup() {
        FeedbackCommonUtils.logInfo(TAG, "showOrHidePopup");
        if (subscribePopup != null) {
            List newChannels = new ArrayList<>();
            if (channelPresenter != null) {
                List selectedChannels = channelPresenter.getSelectedChannels();
                if (!ListUtils.isEmpty(selectedChannels)) {
                    for (int i = 0; i < selectedChannels.size(); i++) {
                        newChannels.add(selectedChannels.get(i));
                    }
                }
            }
            subscribePopup.saveChannels(newChannels);
        }
        invalidateOptionsMenu();
    }

    /**
     * Selects the matching tab only when the index is below o(), which is logged as the tab count.
     * A larger index only logs both sizes.
     */
    @Override
    public void i(int lastPosition) {
        Log.d(TAG, "onPageSelected: arg0=" + lastPosition);
        if (getSupportActionBar() == null) {
            FeedbackCommonUtils.logInfo(TAG, "getSupportActionBar is null");
            return;
        }

        if (lastPosition < getSupportActionBar().o()) {
            getSupportActionBar().z(getSupportActionBar().n(lastPosition));
        } else {
            FeedbackCommonUtils.logInfo(TAG, "Error viewpager size is bigger than tab size, viewPager size: " + pagerAdapter.getCount()
                    + " tab size: " + this.getSupportActionBar().o());
        }
    }

    /**
     * Restyles the action bar and, once the button is known, marks it expanded.
     */
    @Override
    public void k0() {
        if (actionBar == null) {
            return;
        }

        updateActionBarStyle();
        if (collapseButton != null) {
            collapseButton.setCollapsed(false);
        }
    }

    @Override
    public void m0(ActionBar.f_2 tab, FragmentTransaction transaction) {
    }

    /**
     * An expanded popup consumes back: in edit mode it leaves edit mode, otherwise it hides and
     * refreshes the popup. Only when the popup is not expanded does the default back run.
     */
    @Override
    public void onBackPressed() {
        if (subscribePopup != null && subscribePopup.isExpanded()) {
            if (subscribePopup.isEditMode()) {
                quitEditMode();
            } else {
                hideSubscribePopup();
                refreshSubscribePopup();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the layout must exist for initViewPager's findViewById, and the presenter
     * must exist for initActionBar. The final loadChannels asks the presenter to load channels
     * again after the initial tabs are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.helpListPageActivity);
        super.showBackNavigation();
        initData();
        initViewPager();
        initActionBar();
        channelPresenter.loadChannels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 (search) and 2 (ask) are the ones matched in onOptionsItemSelected.
        MenuItem search = menu.add(0, 1, 0, StringRes.search);
        search.setIcon(DrawableRes.searchIcon);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem helpCenterItem = menu.add(0, 2, 0, StringRes.askQuestion);
        helpCenterItem.setIcon(DrawableRes.askIcon);
        helpCenterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Detaches the pager adapter and resets the support action bar before the base teardown. It
     * expects viewPager to have been set in onCreate.
     */
    @Override
    protected void onDestroy() {
        viewPager.setAdapter(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().M(0);
            getSupportActionBar().y();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        FeedbackCommonUtils.logInfo(TAG, "getRequestType = " + loginEvent.getRequestType());

        // Only a "login_success" request type reloads channels, and only once the presenter
        // exists.
        if ("login_success".equals(loginEvent.getRequestType()) && channelPresenter != null) {
            channelPresenter.loadChannels();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 1:
                openSearch();
                return true;

            case 2:
                askQuestion();
                return true;

            // Home goes through onBackPressed, so an open popup is closed before the activity
            // finishes.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void s0(ActionBar.f_2 tab, FragmentTransaction transaction) {
        FeedbackCommonUtils.logInfo(TAG, "onTabSelected getSupportActionBar() =" + getSupportActionBar());
        if (this.getSupportActionBar() == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error getSupportActionBar is null, return");
            return;
        }
        if (pagerAdapter == null) {
            return;
        }

        // The tab index is checked against the page count so the pager is never asked for a
        // missing page. A mismatch only logs both sizes.
        if (tab.h() < pagerAdapter.getCount()) {
            FeedbackCommonUtils.logInfo(TAG, "onTabSelected setCurrentItem =" + tab.h());
            viewPager.V(tab.h(), true);
        } else {
            FeedbackCommonUtils.logInfo(TAG, "Error tab size is bigger than viewpager size, tab size: " + getSupportActionBar().o()
                    + " viewpager size: " + pagerAdapter.getCount());
        }
    }

    @Override
    public void t() {
        // Expects the popup to exist. It collapses the popup and marks the button collapsed once
        // the button is known.
        subscribePopup.collapse();
        if (collapseButton != null) {
            collapseButton.setCollapsed(true);
        }
    }

    /**
     * Serves pages straight from the activity's live fragments list, so the count and items follow
     * whatever replaceFragments last put there.
     */
    class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        List fragmentList;


        public ChannelPagerAdapter(FragmentManager fragmentManager, List fragments) {
            super(fragmentManager);
            this.fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) this.fragmentList.get(position);
        }
    }

}
