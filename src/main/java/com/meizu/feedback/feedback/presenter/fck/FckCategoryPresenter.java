/*
 * Loads the feedback category tree, keeps its top-level entries for display, and sends a chosen
 * category to the next screen. The constructor picks the data source from faqMode and reads the
 * launch arguments. init starts the load. onDataLoaded then stores the full list and rebuilds the
 * first-level list. After that it either jumps straight into one category for an external caller
 * or hands the first-level list to the view. onCategoryClick and the automatic jump both end in
 * gotoNextLevel or its lite-popup twin, which pick the target activity from the category's type,
 * its children in the full list and its FAQ and quick-answer counts.
 */
package com.meizu.feedback.feedback.presenter.fck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.feedback.feedback.activity.fck.FckFaqListActivity;
import com.meizu.feedback.feedback.activity.fck.FckStraightActivity;
import com.meizu.feedback.feedback.activity.fck.FckSubmitActivity;
import com.meizu.feedback.feedback.activity.fck.FckSystemAppListActivity;
import com.meizu.feedback.feedback.activity.fck.FckSystemAppListLitePopupActivity;
import com.meizu.feedback.feedback.activity.fck.FckThirdAppListActivity;
import com.meizu.feedback.feedback.activity.fck.FckThirdAppListLitePopupActivity;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.help.activity.QuestionAskActivity;
import com.meizu.feedback.utils.ActionThrottle;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import app.resources2.StringRes;

import app.net.feedback.FeedbackNetData;
import app.net.feedback.FckCategoryHelpNetData;
import app.net.feedback.FckCategoryNetData;

import feedback.auth.MzAccountAuthHelper;

import presenter.BasePresenter;

import contract.CategoryView;

import java.util.ArrayList;
import java.util.List;

public class FckCategoryPresenter extends BasePresenter {

    private static final String TAG = "FckCategoryPresenter";

    private FeedbackNetData dataModel;
    /**
     * Top-level categories (parent id 0) in server order, capped at 12. The same list object is
     * cleared and refilled on each load, so a caller holding it from getFirstLevelCategoryInfos
     * sees the new contents.
     */
    private List firstLevelCategoryInfos;

    /**
     * Full flat category list from the last load, where parentId links a child to its parent. It
     * is empty until the first load completes, so the child and package lookups find nothing
     * before then.
     */
    private List categoryInfos;
    private CategoryView view;
    /**
     * faqMode picks the help data source and the FAQ title. helpMode changes the title and keeps
     * leaf categories away from the FAQ and quick-answer screens.
     */
    private boolean faqMode;
    private boolean helpMode;

    /**
     * Values come from the "source", "type" and "pkg" extras. They stay null when no Bundle is
     * passed, which turns off the automatic jump in startNextActivityIfNeed.
     */
    private String sourcePackage;
    private String sourceType;
    private String pkgName;

    public FckCategoryPresenter(Activity activity, CategoryView view, boolean faqMode, boolean isHelp, Bundle args) {
        super(activity);
        this.view = view;
        this.faqMode = faqMode;
        this.helpMode = isHelp;
        // initData must run first because it creates the data source that init uses and the empty
        // lists the lookup methods scan.
        initData();
        readArguments(args);
    }

    /**
     * Returns the parent id of the first entry in the full list whose package name matches, or -1
     * for an empty name or no match. The caller treats any negative result as no target.
     */
    private int findParentIdByPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return -1;

        for (FckCategoryInfo info : (List<FckCategoryInfo>) categoryInfos) {
            if (info.getPackageName().equals(pkgName)) {
                return info.getParentId();
            }
        }

        return -1;
    }

    /**
     * The size check runs before each add, so scanning stops once 12 top-level items are in.
     * Example: 15 entries with parentId 0 yield only the first 12 in list order.
     */
    private void filterFirstLevel(List categoryInfos) {
        firstLevelCategoryInfos.clear();

        for (FckCategoryInfo info : (List<FckCategoryInfo>) categoryInfos) {
            if (firstLevelCategoryInfos.size() >= 12) {
                break;
            }

            if(info.getParentId() == 0) {
                firstLevelCategoryInfos.add(info);
            }
        }
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            sourcePackage = args.getString("source");
            sourceType = args.getString("type");
            pkgName = args.getString("pkg");

            // Only a non-empty source that differs from this app's own package counts as an
            // external launch. A source equal to this package is treated as internal.
            String currPackage = getActivity().getPackageName();
            if (!TextUtils.isEmpty(sourcePackage) && !currPackage.equals(sourcePackage)) {
                view.onExternalLaunch();
            }
        }
    }

    private void initData() {
        if(faqMode) {
            dataModel = new FckCategoryHelpNetData();
        } else {
            dataModel = new FckCategoryNetData();
        }

        categoryInfos = new ArrayList<FckCategoryInfo>();
        firstLevelCategoryInfos = new ArrayList<FckCategoryInfo>();

    }

    /**
     * The automatic-jump check reads the first-level list, so filterFirstLevel must run before it.
     * When a jump happens the activity is finishing, so the view is not told the categories are
     * ready.
     */
    private void onDataLoaded(List data) {
        beginUpdate();
        categoryInfos = data;
        filterFirstLevel(categoryInfos);

        FeedbackCommonUtils.logDebug(TAG, "mFirstLevelAskCategoryInfos = " + firstLevelCategoryInfos);

        if (startNextActivityIfNeed()) {
            // do nothing
        } else {
            view.onCategoriesReady();
            view.onCategoriesLoaded(firstLevelCategoryInfos);
        }

        endUpdate();
    }

    private void startSubmitActivity(Bundle bundle) {
        if (getActivity()== null){
            return;
        }
        Intent intent = new Intent(getActivity(), FckSubmitActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Returns true only after it has opened a category and finished the current activity. It goes
     * on only when the user is logged in or the caller is a system source, and the source package
     * is set and differs from this app. A "thirdparty" source opens the first top-level category
     * of type 1. Any other source maps pkgName to a parent id and opens the top-level category
     * with that id. Example: pkg matches an entry with parentId 7, so the top-level category with
     * id 7 is opened.
     */
    private boolean startNextActivityIfNeed() {
        final boolean isLoggedIn = MzAccountAuthHelper.isLoggedIn(getActivity());
        Log.d(TAG, "startNextActivityIfNeed: isFlymeLogin: " + isLoggedIn);
        if ( (!isLoggedIn) && (!isSystemSource()) ) {
            return false;
        }

        String currPackage = getActivity().getPackageName();
        if (TextUtils.isEmpty(sourcePackage)) {
            return false;
        }

        if (currPackage.equals(sourcePackage)) {
            return false;
        }

        if ("thirdparty".equals(sourceType)) {
            for (FckCategoryInfo info : (List<FckCategoryInfo>) firstLevelCategoryInfos) {
                if (info.getType() == 1) {
                    gotoNextLevel(info, false);
                    // A zero transition means the pass through this screen shows no animation.
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                    return true;
                }
            }

            return false;
        } else {
            // 否则按包名定位所属分类并跳转
            int appParentId = findParentIdByPackage(pkgName);
            if (appParentId < 0) {
                return false;
            }

            for (FckCategoryInfo info : (List<FckCategoryInfo>) firstLevelCategoryInfos) {
                if (info.getCategoryId() == appParentId) {
                    gotoNextLevel(info, false);
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                    return true;
                }
            }

            return false;
        }
    }

    private void startStraightActivity(Bundle bundle) {
        if (getActivity() == null){
            return;
        }
        Intent intent = new Intent(getActivity(), FckStraightActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public String getPageName() {
        if (getActivity() == null){
            return null;
        }
        // helpMode is checked first, so it decides the title when both flags are set.
        return helpMode ?
                getActivity().getString(StringRes.helpCategoryTitle)
                : faqMode ?
                getActivity().getString(StringRes.faqCategoryTitle)
                : getActivity().getString(StringRes.categoryTitle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataModel != null) {
            dataModel.onDestroy();
        }
    }

    @Override
    public void init() {
        if(dataModel == null)
            return;
        // The callback hands back an untyped list, which onDataLoaded stores as the full category
        // list.
        dataModel.loadData(data -> onDataLoaded((List) data));
    }
    public List getFirstLevelCategoryInfos() {
        return firstLevelCategoryInfos;
    }



    /**
     * Scans the full list in order and collects entries whose parentId equals the given id. It
     * returns a new list on each call, which is empty for a leaf or before data has loaded.
     */
    public ArrayList getChildCategoryInfos(int parentId) {

        ArrayList childCategoryInfoList = new ArrayList<FckCategoryInfo>();
        for (FckCategoryInfo info : (List<FckCategoryInfo>) categoryInfos) {
            if (info.getParentId() == parentId) {
                childCategoryInfoList.add(info);
            }
        }
        return childCategoryInfoList;
    }
    /**
     * Routes by category type. Type 0 opens a system-app list when the category has children and a
     * leaf target when it has none. Type 1 opens the third-party app list with its children. Type
     * 2 opens a help question or the submit form, tagged type 3. Any other type opens nothing.
     */
    public void gotoNextLevel(FckCategoryInfo categoryInfo, boolean helpEnter) {

        int faqNum = categoryInfo.getRelatedFaqNum();
        int quickNum = categoryInfo.getRelatedQuickNum();
        int appType = categoryInfo.getType();
        int rawImage = categoryInfo.getIsRawImage();
        int isLog = categoryInfo.getIsLog();
        // This category's own id serves as the parent id when looking up its children, and as
        // "category_id" for a leaf and for type 2.
        int parentId = categoryInfo.getCategoryId();
        int identityPid = categoryInfo.getIdentityPid();
        int identityId = categoryInfo.getIdentityId();
        String logPath = categoryInfo.getLogSrcPath();
        String desDir = categoryInfo.getLogAimPath();
        String categoryName = categoryInfo.getName();
        String packageName = categoryInfo.getPackageName();
        // The installed version of the category's package is passed on as third_party_version for
        // the next screen.
        String versionName = AppUtils.getVersionName(getActivity().getApplicationContext(), packageName);
        ArrayList childCategoryInfos = getChildCategoryInfos(parentId);

        FeedbackCommonUtils.logInfo(TAG, "packageName = " + packageName + " versionName = " + versionName + " faqNum = " + faqNum + " appType = "
                + appType + " parentId = " + parentId + " categoryName = " + categoryName + " isRawImage = " + rawImage + " isLog =" + isLog
                + " helpEnter = " + helpEnter + " identityPid = " + identityPid + " identityId = " + identityId + " logPath = " + logPath
                + " desDir = " + desDir);

        switch (appType) {
            case 0:
                // For a leaf, helpEnter wins, then FAQs, then quick answers, then the submit form.
                // Example: with faqNum 3, quickNum 2, helpEnter false and helpMode false, the FAQ
                // list opens with quick_num 2. The same category in helpMode skips both and opens
                // submit.
                if (childCategoryInfos.size() > 0) {
                    FeedbackCommonUtils.logInfo(TAG, "system app");
                    FckSystemAppListActivity.launch(getActivity(), categoryName, childCategoryInfos, helpEnter, helpMode, pkgName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("label_title", categoryName);
                    bundle.putInt("category_id", parentId);
                    bundle.putString("third_party_version", versionName);
                    bundle.putInt("is_raw_image", rawImage);
                    bundle.putInt("is_log", isLog);
                    bundle.putInt("identity_pid", identityPid);
                    bundle.putInt("identity_id", identityId);
                    bundle.putString("log_path", logPath);
                    bundle.putString("des_dir", desDir);
                    if (helpEnter) {
                        QuestionAskActivity.launch(getActivity(), bundle);
                    } else if (faqNum != 0 && !helpMode) {
                        // quick_num is added only on the FAQ route, carrying the quick-answer
                        // count to that screen.
                        bundle.putInt("quick_num", quickNum);
                        FckFaqListActivity.launch(getActivity(), bundle);
                    } else if (quickNum != 0 && !helpMode) {
                        startStraightActivity(bundle);
                    } else {
                        startSubmitActivity(bundle);
                    }
                }
                break;
            case 1:
                FeedbackCommonUtils.logInfo(TAG, "third app");
                FckThirdAppListActivity.start2(getActivity(), parentId, categoryName, childCategoryInfos, helpEnter, helpMode);
                Log.d(TAG, "gotoNextLevelActivity: " + childCategoryInfos);
                break;
            case 2:
                // Type 2 sends a smaller bundle with no raw-image, identity or log-path fields,
                // and sets type 3.
                Bundle bundle = new Bundle();
                bundle.putString("label_title", categoryName);
                bundle.putInt("category_id", parentId);
                bundle.putString("third_party_version", versionName);
                bundle.putInt("type", 3);
                bundle.putInt("is_log", isLog);
                if (helpEnter) {
                    QuestionAskActivity.launch(getActivity(), bundle);
                } else {
                    startSubmitActivity(bundle);
                }
                break;
        }
    }

    /**
     * Routes the same way as gotoNextLevel but opens the lite-popup list activities. For type 1 it
     * passes a one-item list holding the clicked category itself instead of its children, so the
     * child list computed below goes unused there.
     */
    public void gotoNextLevelLitePopup(FckCategoryInfo categoryInfo, boolean helpEnter) {

        int faqNum = categoryInfo.getRelatedFaqNum();
        int quickNum = categoryInfo.getRelatedQuickNum();
        int appType = categoryInfo.getType();
        int rawImage = categoryInfo.getIsRawImage();
        int isLog = categoryInfo.getIsLog();
        int parentId = categoryInfo.getCategoryId();
        int identityPid = categoryInfo.getIdentityPid();
        int identityId = categoryInfo.getIdentityId();
        String logPath = categoryInfo.getLogSrcPath();
        String desDir = categoryInfo.getLogAimPath();
        String categoryName = categoryInfo.getName();
        String packageName = categoryInfo.getPackageName();
        String versionName = AppUtils.getVersionName(getActivity().getApplicationContext(), packageName);
        ArrayList childCategoryInfos = getChildCategoryInfos(parentId);

        FeedbackCommonUtils.logInfo(TAG, "packageName = " + packageName + " versionName = " + versionName + " faqNum = " + faqNum + " appType = "
                + appType + " parentId = " + parentId + " categoryName = " + categoryName + " isRawImage = " + rawImage + " isLog =" + isLog
                + " helpEnter = " + helpEnter + " identityPid = " + identityPid + " identityId = " + identityId + " logPath = " + logPath
                + " desDir = " + desDir);

        switch (appType) {
            case 0:
                if (childCategoryInfos.size() > 0) {
                    FeedbackCommonUtils.logInfo(TAG, "system app");
                    FckSystemAppListLitePopupActivity.launch(getActivity(), categoryName, childCategoryInfos, helpEnter, helpMode, pkgName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("label_title", categoryName);
                    bundle.putInt("category_id", parentId);
                    bundle.putString("third_party_version", versionName);
                    bundle.putInt("is_raw_image", rawImage);
                    bundle.putInt("is_log", isLog);
                    bundle.putInt("identity_pid", identityPid);
                    bundle.putInt("identity_id", identityId);
                    bundle.putString("log_path", logPath);
                    bundle.putString("des_dir", desDir);
                    if (helpEnter) {
                        QuestionAskActivity.launch(getActivity(), bundle);
                    } else if (faqNum != 0 && !helpMode) {
                        bundle.putInt("quick_num", quickNum);
                        FckFaqListActivity.launch(getActivity(), bundle);
                    } else if (quickNum != 0 && !helpMode) {
                        startStraightActivity(bundle);
                    } else {
                        startSubmitActivity(bundle);
                    }
                }
                break;
            case 1:
                FeedbackCommonUtils.logInfo(TAG, "third app");
                ArrayList<FckCategoryInfo> fckCategoryInfos = new ArrayList<>();
                fckCategoryInfos.add(categoryInfo);
                FckThirdAppListLitePopupActivity.launch(getActivity(), parentId, categoryName, fckCategoryInfos, helpEnter, helpMode);
                Log.d(TAG, "gotoNextLevelActivity: " + fckCategoryInfos);
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putString("label_title", categoryName);
                bundle.putInt("category_id", parentId);
                bundle.putString("third_party_version", versionName);
                bundle.putInt("type", 3);
                bundle.putInt("is_log", isLog);
                if (helpEnter) {
                    QuestionAskActivity.launch(getActivity(), bundle);
                } else {
                    startSubmitActivity(bundle);
                }
                break;
        }
    }

    /**
     * True only for a "system" type with a non-empty source package. This lets the automatic jump
     * run without a logged-in account.
     */
    public boolean isSystemSource() {
        return "system".equals(sourceType) && !TextUtils.isEmpty(sourcePackage);
    }

    /**
     * position indexes the first-level list, so it must lie within 0..size-1 or get throws
     * IndexOutOfBoundsException.
     */
    public void onCategoryClick(int position, boolean helpEnter, boolean isLitePopup) {
        //防止快速两次点击 
        if (ActionThrottle.isFastClick()) {
            FeedbackCommonUtils.logInfo(TAG, " Click too fast");
            return;
        }
        FckCategoryInfo fbCategoryInfo = (FckCategoryInfo) (firstLevelCategoryInfos.get(position));
        if (fbCategoryInfo == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error fbCategoriesInfo is null");
            return;
        }

        // The event name records whether the click came from the help entry, and both events carry
        // the category id.
        if (helpEnter) {
            UsageStatsUtils.onEventWithValue("click_help_category", "FckCategoryActivity", "category_id", String.valueOf(fbCategoryInfo.getCategoryId()));
        } else {
            UsageStatsUtils.onEventWithValue("click_category_ask", "FckCategoryActivity", "category_id", String.valueOf(fbCategoryInfo.getCategoryId()));
        }
        // isLitePopup only swaps the target activities; the throttle, lookup and event logging are
        // shared.
        if (isLitePopup) {
            gotoNextLevelLitePopup(fbCategoryInfo, helpEnter);
        } else {
            gotoNextLevel(fbCategoryInfo, helpEnter);
        }
    }
}
