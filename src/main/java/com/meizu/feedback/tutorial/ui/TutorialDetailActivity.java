/*
 * Shows a tutorial's sections as swipeable pages, one SectionDetailFragment per page, with a page
 * counter, a favorite button and a table-of-contents menu. handleIntent takes the tutorial either
 * from the widget's current tip or from start's extras. Once permissions are ready, requestData
 * loads the local favorites (tutorial id "-1") or fetches the section list. updateUi then sorts
 * the list, feeds RelationPagerAdapter and registers a PageChangeListener. The state value records
 * the last step: 0 when the table of contents opens, 1 on a page switch, 2 on pause.
 */
package com.meizu.feedback.tutorial.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources2.ColorResourceIds;
import app.resources2.DrawableRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import network.NetworkUtil;

import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.home.HomeActivity;
import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class TutorialDetailActivity extends BaseActivity {

    WeakReference activityRef2; // 包可见
    private String tutorialId;
    private String tutorialTitle;
    /**
     * start always writes this as text, "-1" when no section is chosen. onCompleted compares it
     * with each loaded section's id.
     */
    private String sectionId = "";
    TextView pageCounter;
    View favoriteView;

    private boolean showWhenLocked = false;
    /**
     * 选择教程页 结果的回调
     */
    ActivityResultLauncher resultLauncher =

            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                onLaunchResult(result);
            });

    private List relations;
    private RelationPagerAdapter pagerAdapter;
    private MenuItem favoriteMenuItem;
    /**
     * The network-restriction state seen by the previous refresh. It is null until the first
     * refresh, which only records the state.
     */
    private Boolean lastLoggedIn = null;
    /**
     * 3 is only the starting value; setState later writes 0, 1 or 2.
     */
    private int state = 3;
    private Subscription subscription;
    private ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * 详情页
     *
     * @param activity {@link Activity}
     * @param tutId    Tutorial ID
     */
    public static void start(Activity activity, String tutId, String tuttitle) {
        start(activity, tutId, tuttitle, -1);
    }

    /**
     * -1 is stored as "-1". onCompleted moves the pager only when a loaded section's id equals
     * this text, otherwise the pager stays on page 0.
     */
    public static void start(Activity activity, String tutId, String tuttitle, Integer sectionId) {
        Log.d(
                "TutorialDetailActivity",
                "start tutorialId=" + tutId + " tutorialTitle=" + tuttitle + " sectionId=" + sectionId);
        Intent intent = new Intent(activity, TutorialDetailActivity.class);
        intent.putExtra("TUTORIAL_ID", tutId);
        intent.putExtra("TUTORIAL_TITLE", tuttitle);
        intent.putExtra("TUTORIAL_SECTION_ID", "" + sectionId);
        activity.startActivity(intent);
    }

    /**
     * Fills tutorialId, tutorialTitle and sectionId, then prepares the loading view and asks for
     * permissions; onPermissionReady then starts the data request. A widget launch with no tip to
     * show opens HomeActivity and finishes instead.
     */
    private void handleIntent(Intent intent) {
        Log.d("TutorialDetailActivity", "onCreate");
        if ((intent != null) && (intent.hasExtra("key_from_widget"))) {
            SectionModel.LocalSection section = SectionModel.getDisplayingTip(this);
            Log.d("TutorialDetailActivity", "widget onCreate " + section);
            Log.d("TutorialDetailActivity", "onCreate ACTION_WIDGET " + section);
            if (section == null) {
                Intent intentHome = new Intent(this, HomeActivity.class);
                intentHome.putExtra("key_from_widget", true);
                startActivity(intentHome);
                finish();
            } else {
                tutorialId = section.getTutorialId();
                tutorialTitle = section.getTutorialTitle();
                sectionId = section.getSectionId();
                UsageStatsUtils.onEventWithValue("click_guide_widget", null, "content_id", sectionId);
            }
        } else {
            tutorialId = intent.getStringExtra("TUTORIAL_ID");
            try {
                // Parsing the id also validates it: "12" counts a view for tutorial 12, while
                // "abc" or a missing id throws and closes the screen before any further setup.
                UsageStatsUtils.onEventWithCount("tips_pv", getUserKey(), Integer.parseInt(tutorialId));
            } catch (NumberFormatException e) {
                Log.e("TutorialDetailActivity", "init: invalid tutorialId=" + tutorialId);
                finish();
                return;
            }
            tutorialTitle = intent.getStringExtra("TUTORIAL_TITLE");
            sectionId = intent.getStringExtra("TUTORIAL_SECTION_ID");
            if (intent.hasExtra("SHOW_WHEN_LOCK") && intent.getBooleanExtra("SHOW_WHEN_LOCK", false)) {
                showWhenLocked = true;
                setShowWhenLocked(true);
            }
            if (tutorialTitle != null) {
                setActionBarTitle(tutorialTitle);
            }
        }
        initLoadingStatusView();
        getLoadingStatusView().setOnReloadListener(this::onReload);
        initPermission();

        // Handles a new intent arriving after both the list and the menu already exist.
        if ((null != favoriteMenuItem) && (null != relations) && !relations.isEmpty()) {
            favoriteMenuItem.setEnabled(true);
        }
    }

    private void reloadDelayed() {
        if (!NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
            getLoadingStatusView().setStatus(LoadingStatusView.STATUS_NO_NETWORK);
        }
        requestData();
    }

    /**
     * Shows loading at once and retries after 500 ms. If offline, reloadDelayed shows the
     * no-network state first but still sends the request.
     */
    private void onReload() {
        getLoadingStatusView().setStatus(LoadingStatusView.STATUS_LOADING);
        handler.postDelayed(this::reloadDelayed, 500L);
    }

    private void onLaunchResult(ActivityResult result) {
        // A cancelled table of contents leaves the page unchanged. A missing index falls back to
        // page 0.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if ((viewPager != null) && (data != null)) {
                int target = data.getIntExtra("CUR_PAGE", 0);
                viewPager.setCurrentItem(target);
            }
        }
    }

    private void openCategory() {
        // relations is set only by updateUi with a non-empty list, so a menu tap before loading
        // does nothing.
        if ((relations != null)) {
            Intent categoryIntent = new Intent(this, TutorialCategoryActivity.class);
            categoryIntent.putExtra("CUR_PAGE", viewPager.getCurrentItem());
            categoryIntent.putExtra("current_page_name", tutorialTitle);
            // Copied into an ArrayList because putParcelableArrayListExtra requires one.
            categoryIntent.putParcelableArrayListExtra("RELATIONS", new ArrayList(this.relations));
            categoryIntent.putExtra("SHOW_WHEN_LOCK", showWhenLocked);
            this.resultLauncher.launch(categoryIntent);
            setState(0);
        }
    }

    final void setFavoriteState(boolean isFavorite) {
        favoriteView.setBackgroundResource(isFavorite ? DrawableRes.favorite_checked : DrawableRes.favorite_unchecked);
    }

    /**
     * Tutorial id "-1" means the favorites list. It is read locally, shown in stored order without
     * sorting, and opened at page 0. Any other id is fetched for this device model and display
     * version.
     */
    private void requestData() {
        if (tutorialId == null) {
            Log.d("TutorialDetailActivity", "requestData: tutorialId is null");
            return;
        }
        if ("-1".equals(tutorialId)) {
            updateUi(SectionModel.getFavoriteSections(), false);
            resetLoadingStatus();
            viewPager.setCurrentItem(0, false);
            return;
        }
        subscription =

                ApiManager.getInstance()
                        .getDefaultApi()
                        .getSubSectionsByTutId(
                                tutorialId,
                                SystemPropertiesUtils.getMobileName(),
                                SystemPropertiesUtils.getDisplayVersion())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Subscriber() {
                                    public void handleEntity(BaseEntity entity) {
                                        Log.d("TutorialDetailActivity", "onNext: ");
                                        updateUi(entity.getData(), true);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        Log.d("TutorialDetailActivity", "onCompleted: ");
                                        resetLoadingStatus();
                                        if (pagerAdapter != null) {
                                            // Each matching index is applied in turn, so if
                                            // several sections share the id the last one wins. If
                                            // none matches, the pager stays where it is.
                                            for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                                                if (sectionId.equals(
                                                        ((TutorialSectionRelation) relations.get(i)).getSectionId())) {
                                                    viewPager.setCurrentItem(i, false);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("TutorialDetailActivity", "onError: ", e);
                                        // With a network the error state is shown, and without one
                                        // the no-network state, which reload retries through
                                        // onReload.
                                        getLoadingStatusView().setStatus(NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext) ? LoadingStatusView.STATUS_ERROR : LoadingStatusView.STATUS_NO_NETWORK);
                                    }

                                    @Override
                                    public void onNext(Object t) {
                                        handleEntity((BaseEntity) t);
                                    }
                                });
    }

    final void setState(int state) {
        this.state = state;
    }

    /**
     * Sorts if asked, then ignores an empty list, so the pages already shown stay. The first
     * update creates the adapter; later updates copy the new list into the adapter's own list and
     * notify it, so the same adapter and pager are reused.
     */
    private void updateUi(List relations, boolean needSort) {
        if (needSort) {
            // Ascending by numeric section id, so "10" comes after "9", unlike plain string order.
            relations.sort(
                    new Comparator() {

                        public int compareRelations(

                                TutorialSectionRelation rel0, TutorialSectionRelation rel1) {
                            return Integer.parseInt(rel0.getSectionId()) > Integer.parseInt(rel1.getSectionId()) ? 1 : -1;
                        }

                        @Override
                        public int compare(Object o, Object o1) {
                            return compareRelations((TutorialSectionRelation) o, (TutorialSectionRelation) o1);
                        }
                    });
        }
        if (relations.isEmpty()) {
            Log.d("TutorialDetailActivity", "updateUi: relations is empty");
            return;
        }
        this.relations = relations;
        if (pagerAdapter == null) {
            pagerAdapter = new RelationPagerAdapter(this, relations);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.items.clear();
            pagerAdapter.items.addAll(relations);
            pagerAdapter.notifyDataSetChanged();
        }
        // The limit equals the page count, so every page's fragment stays created; for example, 8
        // sections keep 8 fragments. This lets refreshAfterNetWorkAvailable reach every page.
        viewPager.setOffscreenPageLimit(relations.size());
        // A new callback is registered on each update and the previous one is removed first.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new PageChangeListener(this, relations);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        if (null != favoriteMenuItem) {
            favoriteMenuItem.setEnabled(true);
        }
    }

    /**
     * Reloads all pages only on a change from restricted to unrestricted with a working network.
     * For example, a previous true and a new false, while online, triggers a reload. The first
     * call after launch only records the state.
     */
    @Override
    public void refreshAfterNetWorkAvailable() {
        super.refreshAfterNetWorkAvailable();
        boolean nextState = NetworkUtil.isNetworkRestricted(this);
        if (null != lastLoggedIn) {
            if (lastLoggedIn && !nextState && NetworkUtil.isNetworkAvailable(this)) {
                List fragments = getSupportFragmentManager().getFragments();
                for (Object fragment : fragments) {
                    ((SectionDetailFragment) fragment).loadData();
                }
            }
        }
        lastLoggedIn = nextState;
    }

    public int getState() {
        return state;
    }

    @Override
    public void finish() {
        Log.d("TutorialDetailActivity", "finish");
        // Always reports RESULT_OK to a caller that started this screen for a result.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(StringResourceIds.activity_tutorial_detail);
        activityRef2 = new WeakReference(this);
        super.showBackNavigation();
        setUserKey("page_tutorial_detail_activity");
        viewPager = findViewById(ViewResourceIds.view_pager);
        pageCounter = findViewById(ViewResourceIds.page_count);
        favoriteView = findViewById(ViewResourceIds.favorite);
        ((RecyclerView) viewPager.getChildAt(0)).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ColorResourceIds.menu_tutorial_detail, menu);
        // The category item is enabled here if the relations loaded before the menu was built;
        // otherwise updateUi enables it later.
        favoriteMenuItem = menu.findItem(ViewResourceIds.menu_category);
        if ((null != favoriteMenuItem) && (null != relations) && !relations.isEmpty()) {
            favoriteMenuItem.setEnabled(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Reports the time spent on this page under the user key set in onCreate.
        UsageStatsUtils.onEventWithValue("tips_durate", getUserKey(), "tips_durate", String.valueOf(UsageStatsUtils.getPageDuration(getUserKey())));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewResourceIds.menu_category) {
            openCategory();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // The state is set before super.onPause dispatches the pause to the fragments, so they see
        // 2 rather than 1 and do not rewind when the whole screen pauses.
        setState(2);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        int currentItem = viewPager.getCurrentItem();
        // FragmentStateAdapter tags its fragments with "f" + item id
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentItem);
        if (fragment instanceof SectionDetailFragment) {
            SectionDetailFragment detailFragment = (SectionDetailFragment) fragment;
            // On return from the stopped state, the current page shows its player controls, unless
            // the network is restricted.
            if (!NetworkUtil.isNetworkRestricted(this)) {
                detailFragment.pauseVideo();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UsageStatsUtils.onPageStart(getUserKey());
    }

    @Override
    protected void onStop() {
        super.onStop();
        UsageStatsUtils.onPageStop(getUserKey());
    }

    /**
     * Runs once initPermission from handleIntent succeeds. Data is requested only from here and
     * from reloadDelayed.
     */
    @Override
    protected void onPermissionReady() {
        super.onPermissionReady();
        UsageStatsUtils.initStats(getApplication());
        requestData();
    }

    /**
     * Creates one SectionDetailFragment per relation from the section id at that position. items
     * is the list that updateUi clears and refills on later updates.
     */
    static class RelationPagerAdapter extends FragmentStateAdapter {

        private final List items;

        public RelationPagerAdapter(FragmentActivity activity, List items) {
            super(activity);
            this.items = items;
        }

        @Override
        public Fragment createFragment(int position) {
            Log.i(
                    "TutorialDetailActivity",
                    "updateUi createFragment " + position + ", " + items.get(position));
            return SectionDetailFragment.newInstance(
                    ((TutorialSectionRelation) items.get(position)).getSectionId());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
