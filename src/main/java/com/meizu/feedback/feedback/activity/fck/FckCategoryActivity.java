/*
 * Shows first-level feedback categories in a grid and routes taps to FckCategoryPresenter, which
 * reports back through the CategoryView callbacks. onCreate builds the presenter from the intent's
 * help_entrance and suggest_entrance flags. When the presenter reports a system source and the
 * network is up, onCreate only calls init; otherwise it sets the layout and asks for permissions,
 * and onPermissionReady later sets up the account, the grid and the category load. Loaded
 * categories replace the adapter's items, the action bar offers search and my-feedback entries,
 * and a FinishEvent closes the screen only when it was opened from the help entrance.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.meizu.common.animator.e_2;
import com.meizu.feedback.feedback.FeedbackApplication;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.feedback.presenter.fck.FckCategoryPresenter;
import com.meizu.feedback.framework.base.activity.BaseActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import contract.CategoryView;

import app.resources2.AnimRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutResourceIds;
import app.resources2.StringRes;
import app.resources2.ViewResourceIds;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;

import network.NetworkUtil;
import org.greenrobot.eventbus.Subscribe;
import event.FinishEvent;

import flyme.support.v7.app.ActionBar;

import java.util.List;

public class FckCategoryActivity extends BaseActivity implements CategoryView {
    private TypedListAdapter categoryAdapter;
    private GridView categoryGrid;
    private boolean helpEntrance;
    private boolean suggestEntrance;
    private FckCategoryPresenter categoryPresenter;
    /**
     * Latched to true on the first authentication that reports ready; nothing in this class resets
     * it.
     */
    private boolean hasResumed = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FckCategoryActivity.class));
    }

    public static void startForHelp(Context context, boolean helpEntrance) {
        Intent intent = new Intent(context, FckCategoryActivity.class);
        intent.putExtra("help_entrance", helpEntrance);
        context.startActivity(intent);
    }

    /**
     * Only this entry starts the screen for a result, so the result set in onActivityResult
     * reaches a waiting caller.
     */
    public static void startForSuggest(Activity activity, int requestCode, boolean suggestEntrance) {
        Intent intent = new Intent(activity, FckCategoryActivity.class);
        intent.putExtra("suggest_entrance", suggestEntrance);
        activity.startActivityForResult(intent, requestCode);
    }

    private void openMyBugFeedback() {
        MyFeedbackActivity.start(this, 2, appContext.getString(StringRes.my_feedback));
        UsageStatsUtils.onEvent("click_my_bug_feedback", "FckCategoryActivity");
    }

    /**
     * Works out the screen height in dp as pixels divided by density and picks the large item
     * layout only at exactly 678 dp. For example, 2034 px at density 3.0 gives 678 and the large
     * layout, while 2040 px gives 680 and the normal one.
     */
    private int getIconItemId() {
        Log.i("FckCategoryActivity", "getIconItemId");
        float heighPix = FeedbackCommonUtils.getScreenHeight(appContext);
        float density = FeedbackCommonUtils.getDisplayDensity(appContext);
        if ((heighPix / density) == 678.0F) {
            return LayoutResourceIds.item_fck_category_large;
        }
        return LayoutResourceIds.item_fck_category;
    }

    /**
     * Must run first in onCreate, because the branch there asks this presenter for isSystemSource;
     * the presenter is also registered with the base class through setPagePresenter.
     */
    private void initPresenter() {
        this.helpEntrance = this.getIntent().getBooleanExtra("help_entrance", false);
        this.suggestEntrance = this.getIntent().getBooleanExtra("suggest_entrance", false);
        this.categoryPresenter = new FckCategoryPresenter(this, this, helpEntrance,
                suggestEntrance, getIntent().getExtras());
        setPagePresenter(this.categoryPresenter);
        setUserKey("page_feedback_main_activity");
    }

    /**
     * The adapter starts from the first-level categories the presenter already holds, before
     * loadCategories calls init; an empty start resets the loading status.
     */
    private void initGridView() {
        categoryGrid = (GridView) findViewById(ViewResourceIds.category_grid);
        categoryGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        categoryAdapter = new TypedListAdapter(FeedbackCommonUtils.getKeepDpiContext(this,
                true), getIconItemId(), this.categoryPresenter.getFirstLevelCategoryInfos()) {
            // Left empty: all per-item binding happens in onPostBindCategory, which onPostBind
            // calls.
            protected void bindCategoryView(ViewHolder viewHolder, FckCategoryInfo categoryInfo) {
            }

            protected void onPostBindCategory(ViewHolder viewHolder, FckCategoryInfo categoryInfo,
                                              final int position) {
                viewHolder.setText2(ViewResourceIds.icon_desc, categoryInfo.getName());
                viewHolder.setTextSize(ViewResourceIds.icon_desc, 1.18f);
                viewHolder.setImageUri(ViewResourceIds.icon_image,
                        categoryInfo.getIconUrl());
                final View itemView = viewHolder.getItemView();
                e_2 animationHelper = new e_2();
                animationHelper.e(itemView, false);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCategoryItemClick(itemView, position, v);
                    }
                });
            }

            // The position is the one captured at bind time; it is handed to the presenter
            // together with helpEntrance and a false third argument.
            private void onCategoryItemClick(View itemView, int position, View v) {
                FeedbackCommonUtils.logInfo("FckCategoryActivity", "FckCategoryInfo click view: " + itemView + " position: " + position);
                categoryPresenter.onCategoryClick(position, helpEntrance, false);
            }

            @Override
            protected void bindView(ViewHolder viewHolder, Object o) {
                FckCategoryInfo categoryInfo = (FckCategoryInfo) o;
                this.bindCategoryView(viewHolder, categoryInfo);
            }

            @Override
            protected void onPostBind(ViewHolder viewHolder, Object o, int position) {
                FckCategoryInfo categoryInfo = (FckCategoryInfo) o;
                this.onPostBindCategory(viewHolder, categoryInfo, position);
            }
        };
        categoryGrid.setAdapter(categoryAdapter);
        if (categoryAdapter.isEmpty()) {
            resetLoadingStatus();
        }
    }

    /**
     * Called from onPermissionReady after initGridView, so categoryAdapter exists by the time
     * onCategoriesLoaded arrives.
     */
    private void loadCategories() {
        this.categoryPresenter.init();
        initLoadingStatusView();
        requestNewestToken();
    }

    /**
     * Only touches the action bar when getSupportActionBar returns one; onExternalLaunch below
     * does the same.
     */
    @Override
    public void onCategoriesReady() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.b0();
        }

    }

    @Override
    public void onExternalLaunch() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.r();
        }
    }

    /**
     * Forwards both entrance flags from this screen's own intent. The custom transition is applied
     * right after startActivity so that it applies to this launch.
     */
    public void launchFckCategorySearchActivity() {
        FeedbackCommonUtils.logInfo("FckCategoryActivity", "launchFckCategorySearchActivity");
        Intent intent = new Intent(this, FckCategorySearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("help_entrance", this.getIntent().getBooleanExtra("help_entrance"
                , false));
        intent.putExtra("suggest_entrance", this.getIntent().getBooleanExtra("suggest_entrance",
                false));
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.search_enter,
                AnimRes.search_exit);
        UsageStatsUtils.onEvent("click_search_fck_cat_count", "FckCategoryActivity");
    }

    @Override
    protected void onAccountAuthed(boolean ready) {
        super.onAccountAuthed(ready);
        if (ready && !this.hasResumed) {
            this.hasResumed = true;
        }
    }

    @Override
    public void onCategoriesLoaded(List categoryList) {
        this.resetLoadingStatus();
        this.categoryAdapter.replaceItems(categoryList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A label result for request 110 is passed on with 110 as this
        // screen's own result code rather than RESULT_OK, so callers of startForSuggest must check
        // for 110.
        if (data != null && resultCode == -1 && requestCode == 110) {
            FeedbackCommonUtils.logInfo("FckCategoryActivity", "REQUEST_LABEL_CODE data =" + data);
            this.setResult(110, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initPresenter();
        // On the system-source path with network, only init is called: no layout is set and
        // initPermission is not called from here.
        if (this.categoryPresenter.isSystemSource() && NetworkUtil.isNetworkAvailable(FeedbackApplication.appContext)) {
            this.categoryPresenter.init();
        } else {
            super.showBackNavigation();
            FeedbackCommonUtils.logInfo("FckCategoryActivity", "onCreate");
            // The layout is set here, so it must exist before onPermissionReady calls
            // initGridView, which looks up category_grid.
            setContentView(LayoutResourceIds.activity_fck_category);
            initPermission();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the cases onOptionsItemSelected switches on; showAsAction 2 is
        // SHOW_AS_ACTION_ALWAYS, so both entries stay in the action bar as icons.
        MenuItem searchMenu = menu.add(0, 1, 1, StringRes.search);
        searchMenu.setIcon(DrawableRes.ic_search);
        searchMenu.setShowAsAction(2);
        MenuItem item = menu.add(0, 2, 2, StringRes.my_feedback);
        item.setIcon(DrawableRes.ic_my_feedback);
        item.setShowAsAction(2);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if one was created.
        if (this.categoryPresenter != null) {
            this.categoryPresenter.onDestroy();
        }
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        FeedbackCommonUtils.logInfo("FckCategoryActivity", "onFinishEvent");
        if (this.getIntent().getBooleanExtra("help_entrance", false)) {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case 1:
                this.launchFckCategorySearchActivity();
                break;
            case 2:
                this.openMyBugFeedback();
                break;
            case android.R.id.home:
                onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPermissionReady() {
        super.onPermissionReady();
        this.initAccount(true);
        this.initGridView();
        this.loadCategories();
    }
}
