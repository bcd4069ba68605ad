/*
 * Shows a list of FckCategoryInfo entries passed in the launch intent and routes a chosen entry
 * onward. launch packs the title, two entrance flags, an optional target package and the list into
 * extras; initVariables reads them back and, if the target package matches an entry, selects it at
 * once and finishes. onItemSelected copies the entry's fields into a Bundle and opens
 * QuestionAskActivity when the help flag is set, FckFaqListActivity when the entry has related
 * FAQs and the suggest flag is off, and ChatMainActivity otherwise. No presenter is used; the
 * adapter binds each entry's name and icon.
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

import com.meizu.feedback.chatbot.activity.ChatMainActivity;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.help.activity.QuestionAskActivity;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class FckSystemAppListActivity extends BaseRecyclerActivity {

    private String pageTitle;
    private boolean helpEntrance;
    private boolean suggestEntrance;
    /**
     * When non-empty, names the package whose entry is opened straight away instead of showing the
     * list.
     */
    private String suggestTargetPkg;
    /**
     * Raw list read from the "fck_category" extra; every element is cast to FckCategoryInfo, and
     * it must be present whenever a target package is given.
     */
    private List categories;

    /**
     * The extra keys written here are the ones initVariables reads back, so both must change
     * together.
     */
    public static void launch(Context context, String activityTitle, ArrayList categories, boolean fromHelp,
                              boolean showSuggest, String suggestPkgName) {
        Intent intent = new Intent(context, FckSystemAppListActivity.class);
        intent.putExtra("label_title", activityTitle);//当前title
        intent.putExtra("help_entrance", fromHelp);
        intent.putExtra("suggest_entrance", showSuggest);
        intent.putExtra("suggest_target_pkg", suggestPkgName);
        intent.putParcelableArrayListExtra("fck_category", categories);
        context.startActivity(intent);
    }

    @Override
    public void initVariables() {
        Bundle bundle = getIntent().getExtras();
        pageTitle = bundle.getString("label_title");
        helpEntrance = bundle.getBoolean("help_entrance", false);
        suggestEntrance = bundle.getBoolean("suggest_entrance", false);
        categories = bundle.getParcelableArrayList("fck_category");
        suggestTargetPkg = bundle.getString("suggest_target_pkg");
        setUserKey("page_feedback_second_activity");
        openSuggestTarget();

    }

    @Override
    public void onInitFinished() {
        setListPadding(appContext.getResources().getInteger(IntegerRes.list_padding_start),
                appContext.getResources().getInteger(IntegerRes.list_padding_end));
        removeSpacingDecoration();
    }

    /**
     * Handles only the first entry whose package equals the target, then finishes so this list is
     * not left on screen; a null or empty target returns at once.
     */
    private void openSuggestTarget() {
        if (TextUtils.isEmpty(suggestTargetPkg)) {
            return;
        }
        for (FckCategoryInfo categoryInfo : (List<FckCategoryInfo> ) categories) {
            if (Objects.equals(categoryInfo.getPackageName(), suggestTargetPkg)) {
                onItemSelected(categoryInfo);
                finish();
                break;
            }
        }
    }

    /**
     * Builds a Bundle from the entry for the next screen; "is_from_system_app" is always true from
     * this list.
     */
    @Override
    public void onItemSelected(Object item) {
        FckCategoryInfo appItem = (FckCategoryInfo) item;
        int relateFaqNum = appItem.getRelatedFaqNum();
        int quickNum = appItem.getRelatedQuickNum();
        int israwImage = appItem.getIsRawImage();
        int isLog = appItem.getIsLog();
        int maxSubNum = appItem.getIdentityPid();
        int identityId = appItem.getIdentityId();
        String logPath = appItem.getLogSrcPath();
        String desDir = appItem.getLogAimPath();
        String pkgName = appItem.getPackageName();
        int categoryId = appItem.getCategoryId();
        String appName = appItem.getName();
        // The version is looked up on the device by the entry's package name.
        String version = AppUtils.getVersionName(appContext, pkgName);
        FeedbackCommonUtils.logInfo("FckSystemAppListActivity", "relateFaqNum = "
                + relateFaqNum + " quickNum = " + quickNum + " isRawImage = "
                + israwImage + " pkg=" + pkgName + " versionName=" + version);
        Bundle bundle = new Bundle();
        bundle.putString("label_title", appName);
        bundle.putString("parent_name", pageTitle);
        bundle.putInt("category_id", categoryId);
        bundle.putString("third_party_version", version);
        bundle.putInt("is_raw_image", israwImage);
        bundle.putInt("is_log", isLog);
        bundle.putInt("identity_pid", maxSubNum);
        bundle.putInt("identity_id", identityId);
        bundle.putString("log_path", logPath);
        bundle.putString("des_dir", desDir);
        bundle.putString("package_name", pkgName);
        bundle.putBoolean("is_from_system_app", true);

        // From help, the entry always goes to QuestionAskActivity with its own usage event, and
        // the FAQ or chat choice below is skipped.
        if (helpEntrance) {
            QuestionAskActivity.launch(this, bundle);
            UsageStatsUtils.onEventWithValue("help_second_category_ask_click", "FckSystemAppListActivity", "category_id",
                    String.valueOf(appItem.getCategoryId()));
            return;
        }

        // faq 列表有内容且不是建议入口时进入 faq 列表，否则进入对话
        if (relateFaqNum != 0 && !suggestEntrance) {
            bundle.putInt("quick_num", quickNum);
            FckFaqListActivity.launch(this, bundle);
        } else {
            Intent intent = new Intent(appContext, ChatMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        UsageStatsUtils.onEventWithValue("click_second_category_ask", "FckSystemAppListActivity", "category_id",
                String.valueOf(appItem.getCategoryId()));
    }

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public BaseItemAdapter createAdapter() {
        return new BaseItemAdapter(appContext, LayoutRes.item_system_app, categories) {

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
     * Finishes on a FinishEvent only when opened from help; other entrances ignore the event.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent eventFinish) {
        FeedbackCommonUtils.logInfo("FckSystemAppListActivity", "onFinishEvent");
        if (helpEntrance) {
            finish();
        }
    }

    /**
     * Sets the title again on each resume from the stored extra.
     */
    @Override
    public void onResume() {
        super.onResume();
        FeedbackCommonUtils.logInfo("FckSystemAppListActivity", "onResume");
        setTitle(pageTitle);
    }

    /**
     * The list is driven by the adapter alone, so there is no presenter.
     */
    @Override
    public BaseListPresenter createPresenter() {
        return null;
    }
    
}
