/*
 * Shows the first-level feedback categories as a grid in a popup and hands the chosen category to
 * FckCategoryPresenter. onCreate builds the presenter from the intent extras, starts account auth
 * and builds the grid from whatever categories the presenter already holds. The first successful
 * auth triggers a permission check. Once permissions are ready, initData starts the presenter
 * loading, and the presenter calls back into onCategoriesLoaded to fill the grid. A tap on a cell,
 * or an action_type extra, forwards a category position to the presenter and closes the popup.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;
import app.file.WindowStyleUtils;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import contract.CategoryView;

import com.meizu.common.animator.e_2;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.feedback.presenter.fck.FckCategoryPresenter;
import com.meizu.feedback.framework.base.activity.BaseLitePopupActivity;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import flyme.support.v7.app.ActionBar;

import java.util.List;

import event.FinishEvent;

import org.greenrobot.eventbus.Subscribe;

public class FckCategoryLitePopupActivity extends BaseLitePopupActivity implements CategoryView {
    private FckCategoryPresenter presenter;
    private TypedListAdapter adapter;
    private boolean suggestEntrance;
    private boolean helpEntrance;
    private GridView gridView;
    /**
     * Set on the first successful auth, so that later auth callbacks do not start the permission
     * check and data load again.
     */
    private boolean dataRequested;

    /**
     * Converts the screen height from pixels to dp by dividing by the display density. For
     * example, 2034 px at density 3.0 gives 678 dp and the compact layout, while 2040 px at 3.0
     * gives 680 dp and the normal one.
     */
    private int getIconItemId() {
        Log.i("FckCategoryLitePopupActivity", "getIconItemId");
        float screenHeight = (float)FeedbackCommonUtils.getScreenHeight(this.appContext);
        float density = FeedbackCommonUtils.getDisplayDensity(this.appContext);
        float dp = screenHeight / density;
        // A screen exactly 678dp tall gets the compact item layout
        return dp == 678.0F ? StringResourceIds.category_grid_item_compact : StringResourceIds.category_grid_item;
    }

    /**
     * The entrance flags default to false when absent, and the presenter receives the whole extras
     * bundle; this must run before initGridView, which reads the presenter's category list.
     */
    private void initPresenter() {
        WindowStyleUtils.applyStatusBarStyle(this);
        this.helpEntrance = this.getIntent().getBooleanExtra("help_entrance", false);
        this.suggestEntrance = this.getIntent().getBooleanExtra("suggest_entrance", false);
        this.setPresenter(this.presenter = new FckCategoryPresenter(this, this, this.helpEntrance, this.suggestEntrance, this.getIntent().getExtras()));
        this.setUserKey("page_feedback_main_activity");
    }

    private void initGridView() {
        this.gridView = (GridView)this.findViewById(ViewResourceIds.category_grid);
        this.gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts with the presenter's current first-level list, which may be empty
        // until onCategoriesLoaded replaces it.
        this.adapter = new TypedListAdapter(FeedbackCommonUtils.getKeepDpiContext(this, true), this.getIconItemId(), this.presenter.getFirstLevelCategoryInfos()) {
            @Override
            protected void bindView(ViewHolder holder, Object item) {
                this.bindCategory(holder, (FckCategoryInfo)item);
            }

            @Override
            protected void onPostBind(ViewHolder holder, Object item, int position) {
                this.bindCategoryAt(holder, (FckCategoryInfo)item, position);
            }

            // Left empty; every cell is bound in bindCategoryAt, which onPostBind calls with the
            // cell's position.
            protected void bindCategory(ViewHolder holder, FckCategoryInfo info) {
            }

            protected void bindCategoryAt(ViewHolder holder, final FckCategoryInfo info, final int position) {
                holder.setText2(ViewResourceIds.category_name, info.getName());
                holder.setTextSize(ViewResourceIds.category_name, 1.18F);
                holder.setImageUri(ViewResourceIds.category_icon, info.getIconUrl());
                final View view = holder.getItemView();
                (new e_2()).e(view, false);
                view.setOnClickListener((v) -> {
                    this.onItemClick(view, position, v);
                });
            }

            private void onItemClick(final View view, final int position, final View v) {
                FeedbackCommonUtils.logInfo("FckCategoryLitePopupActivity", "FckCategoryInfo click view: " + view + " position: " + position);
                // The popup closes right after forwarding the click, so it does not stay open
                // under whatever the presenter opens.
                FckCategoryLitePopupActivity.this.presenter.onCategoryClick(position, FckCategoryLitePopupActivity.this.helpEntrance, true);
                FckCategoryLitePopupActivity.this.finish();
            }
        };
        this.gridView.setAdapter(this.adapter);
        // With no categories yet, the loading status is reset at once instead of waiting for data.
        if (this.adapter.isEmpty()) {
            this.resetLoadingStatus();
        }

    }

    private void initData() {
        // Order matters here: the presenter is initialised first, then the loading view is shown,
        // then a fresh token is requested.
        this.presenter.init();
        this.showLoadingView();
        this.requestNewestToken();
    }

    @Override
    public void onCategoriesReady() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.b0();
        }

    }

    /**
     * Reached only after onAccountAuthed has called checkPermissionAndInit, so data loading always
     * waits for both auth and permissions.
     */
    @Override
    protected void onPermissionsReady() {
        super.onPermissionsReady();
        this.initData();
    }

    @Override
    public void onExternalLaunch() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.r();
        }

    }

    @Override
    public void onCategoriesLoaded(List<FckCategoryInfo> firstLevelCategoryInfos) {
        this.resetLoadingStatus();
        // New items replace the old list, so a second callback does not duplicate cells.
        this.adapter.replaceItems(firstLevelCategoryInfos);
        // An action type in the intent opens that category directly and closes this popup
        String actionType = this.getIntent().getStringExtra("action_type");
        if (!TextUtils.isEmpty(actionType)) {
            if ("1".equals(actionType)) {
                this.presenter.onCategoryClick(1, this.helpEntrance, true);
            } else if ("2".equals(actionType)) {
                this.presenter.onCategoryClick(2, this.helpEntrance, true);
            } else if ("3".equals(actionType)) {
                this.presenter.onCategoryClick(3, this.helpEntrance, true);
            }

            // Any non-empty action_type closes the popup, even one other than "1", "2" or "3",
            // which forwards no click; for example "1" clicks position 1 and then finishes.
            this.finish();
        }

    }

    @Override
    protected void onAccountAuthed(boolean success) {
        super.onAccountAuthed(success);
        if (success && !this.dataRequested) {
            this.dataRequested = true;
            this.checkPermissionAndInit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; for request 110 the returned data is passed on to this popup's
        // caller with 110 as the result code.
        if (data != null && resultCode == -1) {
            if (requestCode == 110) {
                FeedbackCommonUtils.logInfo("FckCategoryLitePopupActivity", "REQUEST_LABEL_CODE data =" + data);
                this.setResult(110, data);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackCommonUtils.logInfo("FckCategoryLitePopupActivity", "onCreate");
        // The layout must be set before initGridView looks up the grid view.
        this.setContentView(StringResourceIds.activity_fck_category_lite_popup);
        this.initPresenter();
        this.initAccount(true);
        this.initGridView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before initPresenter has created the presenter.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }

    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        FeedbackCommonUtils.logInfo("FckCategoryLitePopupActivity", "onFinishEvent");
        // Only popups opened from the help entrance close on a FinishEvent; the flag is read again
        // from the intent rather than from the field.
        if (this.getIntent().getBooleanExtra("help_entrance", false)) {
            this.finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        // Returns true for every item, so no menu item reaches further handling, even those other
        // than home.
        return true;
    }
}
