/*
 * Popup list of FckCategoryInfo entries taken from the launch extras; choosing one sends a
 * broadcast instead of opening another screen. initViews applies the status bar style, reads the
 * extras written by launch and, if a target package is given, handles the first matching entry at
 * once. onItemClickTail builds a "feedback.intent.action.chat.message" broadcast addressed to this
 * app's package, carrying the entry's name, ids, the page title and the app version, logs a usage
 * event and finishes.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import app.adapter.BaseItemAdapter;

import event.FinishEvent;

import presenter.BaseListPresenter;

import holder.ViewHolder;

import resources.IntegerRes;
import resources.LayoutRes;
import resources.ViewRes;

import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.framework.base.activity.BaseLitePopupRecyclerActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import app.file.WindowStyleUtils;

public class FckSystemAppListLitePopupActivity extends BaseLitePopupRecyclerActivity {
    private String pageTitle;
    private boolean helpEntrance;
    private boolean suggestEntrance;
    private String suggestTargetPkg;
    /**
     * Raw list from the "fck_category" extra; openSuggestTarget and the adapter cast each element
     * to FckCategoryInfo.
     */
    private List categories;

    /**
     * Extra keys must match the ones read in initViews.
     */
    public static void launch(Context context, String tittle, ArrayList categories, boolean fromHelp,
                              boolean showSuggest, String suggestPkgName) {
        Intent intent = new Intent(context, FckSystemAppListLitePopupActivity.class);
        intent.putExtra("label_title", tittle);
        intent.putExtra("help_entrance", fromHelp);
        intent.putExtra("suggest_entrance", showSuggest);
        intent.putExtra("suggest_target_pkg", suggestPkgName);
        intent.putParcelableArrayListExtra("fck_category", categories);
        context.startActivity(intent);
    }

    /**
     * Only the first entry whose package equals the target is handled; a null or empty target
     * skips the search.
     */
    private void openSuggestTarget() {
        if (TextUtils.isEmpty(suggestTargetPkg)) {
            return;
        }
        for (FckCategoryInfo categoryInfo : (List<FckCategoryInfo> ) categories) {
            if (Objects.equals(categoryInfo.getPackageName(), suggestTargetPkg)) {
                onItemClickTail(categoryInfo);
                finish();
                break;
            }
        }
    }

    /**
     * Applies the start and end list padding from integer resources and removes the padding
     * decoration.
     */
    @Override
    public void initData() {
        setListPadding(appContext.getResources().getInteger(IntegerRes.list_padding_start), appContext.getResources().getInteger(IntegerRes.list_padding_end) );
        removePaddingDecoration();
    }

    @Override
    public BaseListPresenter createPresenter() {
        return null;
    }

    /**
     * Extras are loaded here, before openSuggestTarget reads suggestTargetPkg and the list.
     */
    @Override
    public void initViews() {
        WindowStyleUtils.applyStatusBarStyle(this);
        Bundle bundle = getIntent().getExtras();
        pageTitle = bundle.getString("label_title");
        helpEntrance = bundle.getBoolean("help_entrance", false);
        suggestEntrance = bundle.getBoolean("suggest_entrance", false);
        categories = bundle.getParcelableArrayList("fck_category");
        suggestTargetPkg = bundle.getString("suggest_target_pkg");
        setUserKey("page_feedback_second_activity");//反馈二级页面
        openSuggestTarget();
    }

    @Override
    public void onItemClickTail(Object item) {
        FckCategoryInfo appCategoryInfo = (FckCategoryInfo) item;
        // A null item returns early without sending anything or finishing.
        if (appCategoryInfo == null) {
            return;
        }

        // May be null for the package; it is sent as "" in that case.
        String version = AppUtils.getVersionName(appContext, appCategoryInfo.getPackageName());
        Intent intent = new Intent("feedback.intent.action.chat.message");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("textMessage", appCategoryInfo.getName());
        intent.putExtra("source", "popup");
        intent.putExtra("last_type", 8);

        // Parent and category ids go out as strings, while the entry name fills both "cid_name"
        // and "third_party_name".
        intent.putExtra("parent_cid", String.valueOf(appCategoryInfo.getParentId()));
        intent.putExtra("parent_name", pageTitle);
        intent.putExtra("cid", String.valueOf(appCategoryInfo.getCategoryId()));
        intent.putExtra("cid_name", appCategoryInfo.getName());
        intent.putExtra("third_party_version", version == null ? "" : version);
        intent.putExtra("third_party_name", appCategoryInfo.getName());

        // After the broadcast and the usage event, the popup closes.
        sendBroadcast(intent);
        UsageStatsUtils.onEventWithValue("click_second_category_ask", "FckSystemAppListLitePopupActivity", "category_id",
                String.valueOf(appCategoryInfo.getCategoryId()));
        finish();
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Binds each entry's name and icon URL into the item_system_app_lite row.
        return new BaseItemAdapter(appContext, LayoutRes.item_system_app_lite, categories) {

            protected void bindCategory(ViewHolder holder, FckCategoryInfo item) {
                holder.setText(ViewRes.app_name, item.getName());
                ViewUtils.setSimpleDraweeImageById(holder, ViewRes.app_icon, item.getIconUrl());
            }

            @Override
            protected void convert(ViewHolder holder, Object item) {
                bindCategory(holder, (FckCategoryInfo) item);
            }
        };
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Closes the popup on a FinishEvent only when it was opened from help.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent FinishEvent) {
        FeedbackCommonUtils.logInfo("FckSystemAppListLitePopupActivity", "onFinishEvent");
        if (helpEntrance) {
            finish();
        } 
    }

    /**
     * The title is set again on each resume from the stored extra.
     */
    @Override
    public void onResume() {
        super.onResume();
        FeedbackCommonUtils.logInfo("FckSystemAppListLitePopupActivity", "onResume");
        setTitle(pageTitle);
    }
}
