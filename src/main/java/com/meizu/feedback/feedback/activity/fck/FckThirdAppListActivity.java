/*
 * Shows the device's installed apps as an alphabetical list with a letter fast-scroller, and turns
 * a tap on an app into a feedback screen for that app. start2 packs the parent category, title,
 * entry flags and the category list into the intent, and initVariables reads them back and starts
 * LoadAppsTask. On a worker thread the task wraps each app, works out its first letter (the pinyin
 * initial for Chinese labels) and sorts the list. Back on the main thread it stores the list in
 * appList, and updateListUI feeds both the adapter and the fast-scroll index from it. On a tap,
 * findCategoryId matches the package against the category list and fills shared fields, and
 * onItemSelected reads those fields to pick the next activity.
 */
package com.meizu.feedback.feedback.activity.fck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;

import bezier.BezierInterpolator;

import com.meizu.common.fastscrollletter.FastScrollLetter;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.feedback.entity.fck.ThirdApplicationInfo;
import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;
import com.meizu.feedback.framework.widget.FastScrollLetterRecyclerView;
import com.meizu.feedback.help.activity.QuestionAskActivity;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.UsageStatsUtils;

import event.FinishEvent;

import org.greenrobot.eventbus.Subscribe;

import flyme.support.v7.widget.RecyclerFastScrollLetter;

import holder.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import presenter.BaseListPresenter;

import app.resources2.ColorRes;
import app.resources2.LayoutResourceIds;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

public class FckThirdAppListActivity extends BaseRecyclerActivity {

    /**
     * Starts empty and is handed to the adapter at creation. It is replaced by the sorted list
     * from LoadAppsTask.
     */
    private List appList = new ArrayList();
    /**
     * Replaced in initVariables by the parcelable list from the intent. It is only searched by
     * package name when an app is tapped.
     */
    private List categoryList = new ArrayList();

    /**
     * Category id used when the tapped app's package matches no category.
     */
    private int parentId;
    private String labelTitle;
    /**
     * Sends every tap to QuestionAskActivity and lets onFinishEvent close the screen.
     */
    private boolean helpEntrance;
    /**
     * When set, matched apps skip the FAQ and straight screens and always go to the submit screen.
     */
    private boolean suggestEntrance;

    /**
     * faqNum through logAimPath are outputs of findCategoryId, read right after it in
     * onItemSelected.
     */
    private int faqNum;
    private int quickNum;
    private int identityPid;
    private int identityId;

    private String logSrcPath;
    private String logAimPath;


    private ThirdAppAdapter thirdAppAdapter;
    private FastScrollLetterRecyclerView fastScrollRecyclerView;
    private FastScrollLetter fastScrollLetter;
    /**
     * Last RecyclerView scroll state. It starts at 0, which is SCROLL_STATE_IDLE, so the first
     * drag counts as leaving idle.
     */
    int scrollState;

    // The fast scroller's offset is used unchanged.
    private static int offsetValue(int previousOffset, int totalOffset) {
        return totalOffset;
    }

    /**
     * The extra keys here must match the ones initVariables reads. The category list goes in as a
     * parcelable ArrayList, so its elements must be Parcelable.
     */
    public static void start2(Context context, int parentId, String labelTitle,
                              ArrayList fckCategoryList, boolean isHelpEntrance, boolean suggestEntrance) {
        Intent intent = new Intent(context, FckThirdAppListActivity.class);
        intent.putExtra("parent_id", parentId);
        intent.putExtra("label_title", labelTitle);
        intent.putExtra("help_entrance", isHelpEntrance);
        intent.putExtra("suggest_entrance", suggestEntrance);
        intent.putParcelableArrayListExtra("fck_category", fckCategoryList);
        context.startActivity(intent);
    }

    /**
     * Besides returning the matching category id, this overwrites faqNum, quickNum, identity ids
     * and log paths from that category. It returns -1 when no category has this package. In that
     * case, those fields are reset to zero or null.
     */
    private int findCategoryId(String pkgName) {
        // Reset first, so values from an earlier tap never carry over into the bundle for an
        // unmatched package.
        faqNum = 0;
        quickNum = 0;
        identityPid = 0;
        identityId = 0;
        logSrcPath = null;
        logAimPath = null;

        // The first category with the package wins; later duplicates are ignored.
        for (FckCategoryInfo categoryInfo : (List<FckCategoryInfo>) categoryList) {
            if (pkgName.equals(categoryInfo.getPackageName())) {
                int categoryId = categoryInfo.getCategoryId();
                faqNum = categoryInfo.getRelatedFaqNum();
                quickNum = categoryInfo.getRelatedQuickNum();
                identityPid = categoryInfo.getIdentityPid();
                identityId = categoryInfo.getIdentityId();
                logSrcPath = categoryInfo.getLogSrcPath();
                logAimPath = categoryInfo.getLogAimPath();
                FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "mFaqNum = " + faqNum + " quickNum = " + quickNum + " identityPid = " + identityPid +
                        " identityId = " + identityId + " logPath " + logSrcPath + " desDir " + logAimPath);
                return categoryId;
            }
        }
        return -1;
    }

    /**
     * Splits the sorted list into one bucket per entry of letters, keeping the sorted order inside
     * each bucket. For example "C" gives 67 - 65 + 1 = 3, which is letters[3] "C", while "7" gives
     * 55 - 65 + 1 = -9 and lands in "#". Bucket 0 ("★") is never filled.
     */
    private ArrayList groupByFirstLetter(List list) {
        Log.d("FckThirdAppListActivity", "makeFastScrollData: " + list);
        ArrayList items = new ArrayList();
        // One bucket per letters entry, so bucket index i lines up with letters[i].
        for (int i = 0; i < letters.length; ++i) {
            items.add(new ArrayList());
        }

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            ThirdApplicationInfo entry = (ThirdApplicationInfo)iterator.next();
            // 'A' goes to bucket 1; anything outside the letter range goes to the last bucket ('#')
            int pos = entry.getFirstLetter().charAt(0) - 65 + 1;
            if (pos >= 1 && pos <= 26) {
                ((ArrayList)items.get(pos)).add(entry);
            } else {
                ((ArrayList)items.get(letters.length - 1)).add(entry);
            }
        }

        return items;
    }

    /**
     * Pushes the loaded list into the adapter and rebuilds the fast-scroll letters and buckets
     * from the same list. The empty view is updated even when there is no adapter yet.
     */
    private void updateListUI() {
        if (appList == null) {
            FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "Error updateHeadUI fail baseInfoList is null");
            return;
        }

        if (getAdapter() != null) {
            FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "update List");
            getAdapter().setData(appList);
            // This local copy of the field array shadows it; the fast-scroll setters below take a
            // list.
            ArrayList letters = new ArrayList(Arrays.asList(this.letters));
            fastScrollLetter.setListView(fastScrollRecyclerView);
            // The letter list and the buckets are passed in the same order, so bucket i belongs to
            // letter i.
            fastScrollLetter.o(letters, groupByFirstLetter(appList));
            fastScrollLetter.setOverlayLetters(letters);
            fastScrollLetter.setNavigationLetters(letters);
            fastScrollLetter.setAutoHideLetter(true);
            fastScrollLetter.getNavigationLayout().setNavigationLetterSelectedTextColor(getColor(ColorRes.fast_scroll_letter_selected));
            // A colour int of 0 is fully transparent, so a selected letter gets no background.
            fastScrollLetter.getNavigationLayout().setNavigationLetterSelectedBackgroundColor(0);

            // Routes the scroller's offset through offsetValue.
            fastScrollLetter.setOffsetCallBack((p1, p2) -> offsetValue(p1, p2));
            resetLoadingStatus();

        }
        updateEmptyViewVisibility();
    }


    /**
     * Builds the app list off the main thread, because loading icons and labels from the
     * PackageManager is slow. Only onPostExecute, which runs on the main thread, writes appList
     * and touches the views.
     */
    private class LoadAppsTask extends AsyncTask<Integer, Void, List> {
        /**
         * Checks the ASCII letters only, so accented or full-width letters count as non-letters.
         */
        private boolean isUpperAlpha(char c) {
            return c >= 'A' && c <= 'Z';
        }
        /**
         * Returns one upper-case letter for the first character of the trimmed text. It tries the
         * first pinyin reading first. If there is no reading or the format is rejected, it falls
         * back to that character upper-cased, so "7zip" gives "7". Empty, blank or null text gives
         * "#".
         */
        private String toFirstLetter(String text) {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                return "#";
            }
            String trimmed = text.trim();
            String pinyin;
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(trimmed.charAt(0), format);
                if (readings == null || readings.length == 0) {
                    pinyin = "";
                } else {
                    pinyin = String.valueOf(readings[0].charAt(0));
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                pinyin = "";
            }

            if (TextUtils.isEmpty(pinyin)) {
                pinyin = String.valueOf(trimmed.charAt(0)).toUpperCase();
            }
            return pinyin;
        }
        /**
         * Orders A–Z initials before any other initial, then by String order. For example "B"
         * against "#" returns -1, and "#" against "7" compares 35 with 55, so "#" comes first.
         * charAt(0) is safe because toFirstLetter never returns an empty string.
         */
        private int compareFirstLetters(ThirdApplicationInfo lhs, ThirdApplicationInfo rhs) {
            String firstLetterA = lhs.getFirstLetter();
            String firstLetterB = rhs.getFirstLetter();
            char pinyin1;
            char pinyin2;

            pinyin1 = firstLetterA.charAt(0);
            pinyin2 = firstLetterB.charAt(0);

            if (isUpperAlpha(pinyin1) && !isUpperAlpha(pinyin2)) {
                return -1;
            }

            if (!isUpperAlpha(pinyin1) && (isUpperAlpha(pinyin2))) {
                return 1;
            }

            return firstLetterA.compareTo(firstLetterB);
        }

        /**
         * Wraps each installed ApplicationInfo with its icon, label, Flyme flag and first letter,
         * then sorts. Collections.sort is stable, so apps with the same initial keep the order
         * AppUtils returned.
         */
        protected List loadInstalledApps(Integer... params) {
            List installedApps = AppUtils.getInstalledApps(appContext);
            ArrayList<ThirdApplicationInfo> appInfos = new ArrayList<>();
            Iterator i = installedApps.iterator();
            while (i.hasNext()) {
                ApplicationInfo applicationInfo = (ApplicationInfo)i.next();
                ThirdApplicationInfo thirdAppInfo = new ThirdApplicationInfo();
                thirdAppInfo.setApplicationInfo(applicationInfo);
                thirdAppInfo.setIcon(thirdAppInfo.getApplicationInfo().loadIcon(appContext.getPackageManager()));
                thirdAppInfo.setLable(thirdAppInfo.getApplicationInfo().loadLabel(appContext.getPackageManager()));
                thirdAppInfo.setIsFromFlyme(AppUtils.isFromFlyme(appContext, applicationInfo.packageName));
                appInfos.add(thirdAppInfo);
                // The label must be set before this line, since the first letter is computed from
                // it.
                thirdAppInfo.setFirstLetter(toFirstLetter(String.valueOf(thirdAppInfo.getLable())));
            }

            Collections.sort(appInfos, (lhs, rhs) -> compareFirstLetters(lhs, rhs));
            return appInfos;
        }

        @Override
        protected List doInBackground(Integer... params) {
           // Runs on the worker thread; params are passed through but not read.
           return loadInstalledApps(params);

        }

        /**
         * Runs on the main thread through onPostExecute. It swaps in the sorted list and then
         * refreshes the adapter and fast-scroller.
         */
        protected void onAppsLoaded(List apps) {
            super.onPostExecute(apps);
            appList = apps;

            updateListUI();
        }

        @Override
        protected void onPostExecute(List result) {
            onAppsLoaded((List)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public BaseListPresenter createPresenter() {
        // No presenter; the list data comes only from LoadAppsTask.
        return null;
    }

    @Override
    public BaseItemAdapter createAdapter() {
        // Built with the initial empty appList; updateListUI later supplies the loaded data
        // through setData.
        thirdAppAdapter = new ThirdAppAdapter(appContext, StringResourceIds.third_app_list_item , appList);
        return thirdAppAdapter;
    }

    @Override
    public int getLayoutResId() {
        return StringResourceIds.activity_third_app_list;
    }

    @Override
    public void initVariables() {
        // Expects the extras written by start2 to be present.
        Bundle extras = getIntent().getExtras();
        parentId = extras.getInt("parent_id");
        labelTitle = extras.getString("label_title");
        helpEntrance = extras.getBoolean("help_entrance" , false);
        suggestEntrance = extras.getBoolean("suggest_entrance", false);
        String pageName = "page_feedback_second_activity";
        setUserKey(pageName);
        // Read before the task starts, so the category list is in place by the time a loaded item
        // can be tapped.
        categoryList = extras.getParcelableArrayList("fck_category");
        new LoadAppsTask().execute();
    }

    /**
     * Needs the list to be a FastScrollLetterRecyclerView and throws IllegalArgumentException
     * otherwise. The listener slides the letter bar out when scrolling starts and back in when it
     * stops.
     */
    private void setupFastScroll() {
        fastScrollLetter = (FastScrollLetter) findViewById(ViewResourceIds.fast_scroll_letter);

        if (getRecyclerView() instanceof FastScrollLetterRecyclerView) {
            fastScrollRecyclerView = (FastScrollLetterRecyclerView)getRecyclerView();
            fastScrollLetter.setListView(fastScrollRecyclerView);
        } else {
            throw new IllegalArgumentException();
        }

        final Interpolator interpolator = new BezierInterpolator(0.2F, 0.0f, 0.2F, 1.0f);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && (newState != RecyclerView.SCROLL_STATE_IDLE)) {
                    // Layout direction 1 is right-to-left, so the bar slides left by its own width
                    // there and right otherwise, moving off its edge either way.
                    if (fastScrollLetter.getLayoutDirection() == 1) {
                        fastScrollLetter.animate()
                                .translationX(-fastScrollLetter.getWidth())
                                .alpha(0.0f).setInterpolator(interpolator)
                                .setDuration(500L).start();
                    } else {
                        fastScrollLetter.animate()
                                .translationX(fastScrollLetter.getWidth())
                                .alpha(0.0f).setInterpolator(interpolator)
                                .setDuration(500L).start();
                    }
                } else if ((scrollState != RecyclerView.SCROLL_STATE_IDLE)
                        && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    fastScrollLetter.animate().translationX(0).alpha(1.0f)
                            .setDuration(500L).setInterpolator(interpolator).start();
                }

                // Stored after the checks so the next call compares against this state.
                scrollState = newState;
            }
        });

    }

    /**
     * 28 entries: "★" at 0, A–Z at 1–26 and "#" at 27. groupByFirstLetter depends on this exact
     * layout.
     */
    private final String[] letters = new String[]{"★","A","B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    @Override
    public void onInitFinished() {
        // Wires the fast scroller first; updateListUI uses the fastScrollLetter and
        // fastScrollRecyclerView fields set here.
        setupFastScroll();
        setListPadding(appContext.getResources().getInteger(LayoutResourceIds.list_padding_start),appContext.getResources()
                .getInteger(LayoutResourceIds.list_padding_end));
        removeSpacingDecoration();
    }

    @Override
    public void onItemSelected(Object id) {
        ThirdApplicationInfo appInfo = (ThirdApplicationInfo) id;
        String appName = String.valueOf(appInfo.getLable());
        String versionName = AppUtils.getVersionName(appContext, appInfo.getApplicationInfo());
        FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "appName = " + appName + " versionName = " +  versionName + " packageName = "
                + appInfo.getApplicationInfo().packageName + " mIsHelpEnter = " + helpEntrance + " isFromFlyme = " + appInfo.getIsFromFlyme()
                + " appLabel = " + appInfo.getLable());
        Bundle bundle = new Bundle();
        bundle.putString("label_title", appName);
        bundle.putString("parent_name", labelTitle);
        bundle.putString("third_party_version", versionName);
        bundle.putInt("is_log", 1);
        // Must run before the puts below, because it fills identityPid, identityId and the log
        // paths they read.
        int categoryId = findCategoryId(appInfo.getApplicationInfo().packageName);
        bundle.putInt("identity_pid", identityPid);
        bundle.putInt("identity_id", identityId);
        bundle.putString("log_path", logSrcPath);
        bundle.putString("des_dir", logAimPath);
        bundle.putInt("is_from_flyme", appInfo.getIsFromFlyme());
        if (helpEntrance){
            UsageStatsUtils.onEventWithValue("help_second_category_ask_click", "FckThirdAppListActivity",
                    "category_id", String.valueOf(categoryId));
            // The help path falls back to parentId the same way the unmatched path does.
            if (categoryId != -1) {
                bundle.putInt("category_id", categoryId);
            } else {
                bundle.putInt("category_id", parentId);
            }
            QuestionAskActivity.launch(this, bundle);
            // Returns early, so the click_second_category_ask event is sent only on the other
            // paths.
            return;
        } else if (categoryId != -1){
            FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "packageId = " + appInfo.getApplicationInfo().packageName);
            bundle.putInt("category_id", categoryId);
            if (faqNum != 0 && !suggestEntrance)
            {
                bundle.putInt("quick_num", quickNum);
                bundle.putInt("is_raw_image", 0);
                bundle.putInt("category_id", categoryId);
                FckFaqListActivity.launch(this, bundle);
            }
            else if (quickNum != 0 && !suggestEntrance)
            {
                bundle.putInt("category_id", categoryId);
                Intent intent = new Intent(appContext, FckStraightActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else
            {
                bundle.putInt("category_id", categoryId);
                Intent intent = new Intent(appContext, FckSubmitActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // Unmatched package: the identity ids and log paths put above are the zero and null
            // values reset by findCategoryId.
            bundle.putInt("category_id", parentId);
            Intent intent = new Intent(appContext, FckSubmitActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        UsageStatsUtils.onEventWithValue("click_second_category_ask", "FckThirdAppListActivity",
                "category_id", String.valueOf(categoryId));
    }

    /**
     * Binds each row's name and icon. d and f map a fraction of the letter bar onto "#A…Z" and
     * onto the first list position with that letter.
     */
    private class ThirdAppAdapter extends BaseItemAdapter implements RecyclerFastScrollLetter.c_2 {

        private Map letterColors;
        private final String letterSequence = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private final int letterCount = 27;
        /**
         * lastIndex and lastLetter remember the last letter that had items, for fallback when the
         * touched letter has none.
         */
        private int lastIndex = 0;
        private String lastLetter = "";
        private String[] colorPalette = new String[]{"#fdbd3b","#f95c30","#ee2931","#6053ea","#258fea","#21c0ce","#42bf6e"};

        public ThirdAppAdapter(Context context, int layoutId, List items) {
            super(context, layoutId, items);
            this.letterColors = new HashMap();

            for(int i = 0; i < this.letterCount; ++i) {
                this.letterColors.put(String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)), "#FBC106");
            }

        }

        /**
         * Linear scan over the data. Because the list is sorted, the first match is where that
         * letter's run starts; -1 means no item has the letter.
         */
        private int indexOfLetter(String target) {
            List items = getData();
            for(int i = 0; i < items.size(); ++i) {
                String letter = ((ThirdApplicationInfo)items.get(i)).getFirstLetter();
                if(letter.equals(target)) {
                    return i;
                }
            }

            return -1;
        }

        private float clampFloat(float min, float max, float value) {
            return Math.min(Math.max(value, min), max);
        }

        private String letterForPosition(float fraction) {
            return String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(this.positionForFraction(fraction)));
        }

        /**
         * Scales the fraction by 27, clamps it to 0–26 and truncates. For example 0.5 gives 13.5,
         * then 13, which is "M"; 1.0 gives 27, clamped to 26, which is "Z"; a negative fraction
         * gives "#".
         */
        private int positionForFraction(float fraction) {
            return (int)this.clampFloat(0.0F, (float)(this.letterCount - 1), fraction * (float)this.letterCount);
        }

        protected void bindAppItem(ViewHolder holder, ThirdApplicationInfo appInfo) {
            holder.setText(ViewResourceIds.third_app_name, appInfo.getLable());
            holder.setImageDrawable(ViewResourceIds.third_app_icon, appInfo.getIcon());
        }

        // Falls back to the last matched position when the letter has no entries.
        @Override
        public int d(float position) {
            // If no letter has ever matched, f returns lastLetter unchanged, index is -1 and
            // lastIndex stays 0, so 0 is returned.
            int index = this.indexOfLetter(this.f(position));
            if(index != -1) {
                this.lastIndex = index;
            }

            if(this.lastIndex != index) {
                index = this.lastIndex;
            }

            return index;
        }

        @Override
        public String f(float position) {
            String letter = this.letterForPosition(position);
            if(this.indexOfLetter(letter) >= 0) {
                this.lastLetter = letter;
            }

            return this.lastLetter;
        }

        @Override
        protected void convert(ViewHolder holder, Object item) {
            this.bindAppItem(holder, (ThirdApplicationInfo)item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Returns true without adding any menu items.
       return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "onFinishEvent");
        // Only a screen opened from the help entrance closes on this event; others ignore it.
        if (helpEntrance) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackCommonUtils.logInfo("FckThirdAppListActivity", "onResume");
        // Sets the title from the intent's label on every resume.
        setTitle(labelTitle);
    }
}
