/*
 * Shows installed apps as a letter-indexed list in a popup and reports the tapped app as a chat
 * message. launch packs the parent id, title, entry flags and a category list into extras.
 * initViews reads them back, keeps the first category and starts LoadAppsTask, which builds one
 * ThirdApplicationInfo per installed app off the main thread, gives each a first-letter key and
 * sorts them. When the task finishes, refreshLetterIndex pushes the list into ThirdAppAdapter and
 * feeds the side letter bar one group per letter. A tap broadcasts the app's name, version and
 * package with the category ids and closes the screen.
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
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseItemAdapter;
import app.file.WindowStyleUtils;
import app.resources2.ColorRes;
import resources.IntegerResourceIds;
import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import bezier.BezierInterpolator;

import com.meizu.common.fastscrollletter.FastScrollLetter;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.feedback.entity.fck.ThirdApplicationInfo;
import com.meizu.feedback.framework.base.activity.BaseLitePopupRecyclerActivity;
import com.meizu.feedback.framework.widget.FastScrollLetterRecyclerView;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import event.FinishEvent;

import flyme.support.v7.widget.RecyclerFastScrollLetter;

import holder.ViewHolder;

import presenter.BaseListPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class FckThirdAppListLitePopupActivity extends BaseLitePopupRecyclerActivity {
    private static final String TAG = "FckThirdAppListLitePopupActivity";

    /**
     * Decides whether a FinishEvent closes this screen; it is read from the help_entrance extra
     * and defaults to false.
     */
    private boolean helpEntrance = false;
    private boolean suggestEntrance = false;
    /**
     * First entry of the fck_category list; its parent id, package name, id and name go into every
     * tap broadcast, and its id goes into the usage event.
     */
    private FckCategoryInfo category;
    /**
     * Starts empty so the adapter has a list when it is created; onAppsLoaded replaces it with the
     * sorted result of LoadAppsTask.
     */
    private List appList = new ArrayList();
    private ThirdAppAdapter thirdAppAdapter;
    /**
     * 28 labels shared by the side bar and groupByLetter: index 0 is the star, 1 to 26 are A to Z
     * and 27 is "#". groupByLetter never puts an app in the star group, so that group stays empty.
     */
    private String[] letters = {"★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};
    private FastScrollLetter fastScrollLetter;
    private FastScrollLetterRecyclerView letterRecyclerView;
    private String labelTitle;
    private int parentId;

    /**
     * The list passed as mapInfos must hold at least one entry, because initViews reads element 0
     * without a check.
     */
    public static void launch(Context context, int parentId, String labelTitle, ArrayList mapInfos, boolean helpEntrance, boolean suggestEntrance) {
        Intent intent = new Intent(context, FckThirdAppListLitePopupActivity.class);
        intent.putExtra("parent_id", parentId);
        intent.putExtra("label_title", labelTitle);
        intent.putExtra("help_entrance", helpEntrance);
        intent.putExtra("suggest_entrance", suggestEntrance);
        intent.putParcelableArrayListExtra("fck_category", mapInfos);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return LayoutResourceIds.v;
    }

    @Override
    public void initData() {
        setupFastScroll();
        int padding = this.appContext.getResources().getInteger(IntegerResourceIds.c);
        int padding2 = this.appContext.getResources().getInteger(IntegerResourceIds.d);
        setListPadding(padding, padding2);
        removePaddingDecoration();
    }

    @Override
    public BaseListPresenter createPresenter() {
        // No presenter is used; LoadAppsTask fills the list instead.
        return null;
    }

    @Override
    public void initViews() {
        WindowStyleUtils.applyStatusBarStyle(this);
        // Extras come from launch; both flags default to false when absent, and parent_id gives 0
        // if missing.
        Bundle bundle = getIntent().getExtras();
        parentId = bundle.getInt("parent_id");
        labelTitle = bundle.getString("label_title");
        helpEntrance = bundle.getBoolean("help_entrance", false);
        suggestEntrance = bundle.getBoolean("suggest_entrance", false);
        setUserKey("page_feedback_second_activity");

        List<FckCategoryInfo> mapInfos = bundle.getParcelableArrayList("fck_category");
        // Only the first category is used; any further entries are ignored.
        category = mapInfos.get(0);

        // Loading runs on a worker thread and the result comes back through onPostExecute on the
        // main thread, so the list stays empty until then.
        new LoadAppsTask().execute(new Integer[0]);
    }

    @Override
    public void onItemClickTail(Object itemData) {
        // The item must be a ThirdApplicationInfo, which every entry built by LoadAppsTask is.
        ThirdApplicationInfo appInfo = (ThirdApplicationInfo) itemData;
        String name = String.valueOf(appInfo.getLable());

        // The version may be null; it becomes an empty string in the extras below.
        String version = AppUtils.getVersionName(appContext, appInfo.getApplicationInfo());

        Intent intent = new Intent("feedback.intent.action.chat.message");
        // Restricting the broadcast to this app's own package means only receivers in this package
        // get it.
        intent.setPackage(getPackageName());
        intent.putExtra("textMessage", String.valueOf(appInfo.getLable()));
        intent.putExtra("source", "popup");
        intent.putExtra("last_type", 8);
        // Numeric ids are turned into strings by appending "", so receivers read them as string
        // extras.
        intent.putExtra("parent_cid", category.getParentId() + "");
        intent.putExtra("parent_name", category.getPackageName());
        intent.putExtra("cid", category.getCategoryId() + "");
        intent.putExtra("cid_name", category.getName());
        intent.putExtra("third_party_version", version == null ? "" : version);
        intent.putExtra("third_party_name", name);
        intent.putExtra("third_party_package_name", appInfo.getApplicationInfo().packageName);
        sendBroadcast(intent);
        // The usage event is recorded before finish, keyed by the category id as a string.
        UsageStatsUtils.onEventWithValue("click_second_category_ask", "FckThirdAppListLitePopupActivity", "category_id", String.valueOf(category.getCategoryId()));
        finish();
    }


    @Override
    public BaseItemAdapter createAdapter() {
        // The adapter starts with the empty appList; refreshLetterIndex later hands it the loaded
        // list through setData.
        thirdAppAdapter = new ThirdAppAdapter(appContext, LayoutResourceIds.U1, appList);
        return thirdAppAdapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        FeedbackCommonUtils.logInfo(TAG, "onFinishEvent");
        // Only a screen opened from the help entrance closes on this event; otherwise the event is
        // ignored.
        if (helpEntrance) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackCommonUtils.logInfo(TAG, "onResume");
        // The title from the label_title extra is applied again on every resume.
        setTitle(labelTitle);
    }

    /**
     * Binds the letter bar to the list and hides it with an animation while the list scrolls. The
     * recycler view must be a FastScrollLetterRecyclerView, otherwise this throws
     * IllegalArgumentException before any listener is attached.
     */
    private void setupFastScroll() {
        this.fastScrollLetter = (FastScrollLetter) findViewById(ViewResourceIds.A0);
        if (getRecyclerView() instanceof FastScrollLetterRecyclerView) {
            letterRecyclerView = (FastScrollLetterRecyclerView)getRecyclerView();
            fastScrollLetter.setListView(letterRecyclerView);

            // One curve shared by the hide and show animations.
            final Interpolator interpolator = new BezierInterpolator(0.2f, 0f, 0.2f, 1f);
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // hide the letter bar while scrolling, show it again when idle
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                        // The bar slides off toward its own edge: left by its width in
                        // right-to-left layouts and right by its width otherwise, fading to
                        // transparent over 500 ms.
                        if (fastScrollLetter.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

                            fastScrollLetter.animate().translationX(-fastScrollLetter.getWidth()).alpha(0f).setInterpolator(interpolator).setDuration(500).start();
                        } else {
                            fastScrollLetter.animate().translationX(fastScrollLetter.getWidth()).alpha(0).setInterpolator(interpolator).setDuration(500).start();
                        }
                    } else if (scrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Returns the bar to its resting position, fully opaque, over the same 500
                        // ms.
                        fastScrollLetter.animate().translationX(0).alpha(1).setDuration(500).setInterpolator(interpolator).start();
                    }
                    // Stored after the checks so the next call compares against the previous
                    // state; a move between two non-idle states, such as dragging to settling,
                    // starts no animation.
                    scrollState = newState;
                }
            });
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Last state seen by the scroll listener; it starts at 0, which equals SCROLL_STATE_IDLE, so
     * the first scroll hides the bar.
     */
    int scrollState;

    /**
     * Returns the offset unchanged; position is not used.
     */
    private static int resolveOffset(int position, int offset) {
        return offset;
    }

    /**
     * Builds one list per entry of letters, in the same order, and puts each app into exactly one
     * of them by the first character of its key.
     */
    private ArrayList groupByLetter(List appList) {

        Log.d(TAG, "makeFastScrollData: " + appList);

        ArrayList<ArrayList<ThirdApplicationInfo>> datas = new ArrayList<>(letters.length);

        for (int i = 0; i < letters.length; i++) {
            ArrayList<ThirdApplicationInfo> group = new ArrayList<ThirdApplicationInfo>();
            datas.add(group);
        }

        // 'A'..'Z' map to groups 1..26, anything out of range goes to the last group ("#")
        for (Object app : appList) {
            // appList must hold only ThirdApplicationInfo items.
            ThirdApplicationInfo info = (ThirdApplicationInfo) app;
            // toLetterKey gives "#" for an empty or blank label, so the first letter is never empty.
            char groupid = info.getFirstLetter().charAt(0);
            // char is unsigned, so anything before 'A' wraps to a large value and fails the range
            // check; for example 'C' gives 3 and '5' falls into the last group.
            groupid = (char)(groupid - (char)'A' + 1);
            // letters.length - 1 is 27 and is excluded, so index 27 is reached only through the
            // else branch and index 0 is never reached.
            if (groupid >= 1 && groupid < letters.length - 1) {
                datas.get(groupid).add(info);
            } else {
                // For example a key of É gives 201 - 65 + 1 = 137 and lands in the "#" group.
                datas.get(letters.length - 1).add(info);
            }
        }

        return datas;
    }

    /**
     * Pushes the loaded list into the adapter and rebuilds the letter bar. The bar is set up only
     * when an adapter exists, but the empty view is updated either way.
     */
    private void refreshLetterIndex() {
        if (appList == null) {
            FeedbackCommonUtils.logInfo(TAG, "Error updateHeadUI fail baseInfoList is null");
            return;
        }
        if (getAdapter() != null) {
            FeedbackCommonUtils.logInfo(TAG, "update List");
            getAdapter().setData(appList);

            // A fresh 28-entry copy of letters serves as the overlay and navigation letters and is
            // passed to o next to the groups, whose order matches it.
            final ArrayList<String> datas = new ArrayList<>(Arrays.asList(letters));
            fastScrollLetter.setListView(letterRecyclerView);
            fastScrollLetter.o(datas, groupByLetter(appList));
            fastScrollLetter.setOverlayLetters(datas);
            fastScrollLetter.setNavigationLetters(datas);
            fastScrollLetter.setAutoHideLetter(true);
            fastScrollLetter.getNavigationLayout().setNavigationLetterSelectedTextColor(getColor(ColorRes.y));
            // Fully transparent, so a selected letter is marked only by its text color.
            fastScrollLetter.getNavigationLayout().setNavigationLetterSelectedBackgroundColor(0x00000000);

            // The offset passes through resolveOffset, which returns it unchanged.
            fastScrollLetter.setOffsetCallBack((position, offset) -> {
                int resolved = resolveOffset(position, offset);
                return resolved;
            });

            // Clears the loading state only after the list and the bar are in place.
            resetLoadingStatus();
        }
        updateEmptyView();
    }

    /**
     * Binds an app's label and icon to a row and maps a fraction along the letter bar to a letter
     * and a list position.
     */
    private class ThirdAppAdapter extends BaseItemAdapter implements RecyclerFastScrollLetter.c_2 {
        /**
         * 27 characters with "#" first, unlike the outer 28-entry array; positions in this string
         * drive letterIndexAt.
         */
        private final String letters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private final int letterCount = letters.length();
        /**
         * Last position and letter that matched an app. They start at 0 and an empty string and
         * are kept when the touched letter has no app, so the bar stays on the last hit.
         */
        private int currentIndex = 0;
        private String currentLetter = "";

        private String[] colors = {"#fdbd3b", "#f95c30", "#ee2931", "#6053ea", "#258fea", "#21c0ce", "#42bf6e"};
        private Map letterColors = new HashMap();

        {
            for (int i = 0; i < letterCount; i++) {
                letterColors.put(String.valueOf(letters.charAt(i)), "#FBC106");
            }
        }

        public ThirdAppAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }


        /**
         * Scans the adapter's data in order and returns the first position whose key equals
         * letter, or -1 if none does. Because LoadAppsTask sorts by key, that position is the
         * start of the letter's run. Each call is linear in the list size.
         */
        private int indexOfLetter(String letter) {
            List appInfos = getData();

            for (int i = 0; i < appInfos.size(); i++) {
                ThirdApplicationInfo info = (ThirdApplicationInfo) appInfos.get(i);
                if (info.getFirstLetter().equals(letter)) {
                    return i;
                }
            }

            return -1;
        }

        protected void bindItem(ViewHolder holder, ThirdApplicationInfo appInfo) {
            holder.setText(ViewResourceIds.I6, appInfo.getLable());
            holder.setImageDrawable(ViewResourceIds.H6, appInfo.getIcon());
        }

        /**
         * The parameter order is value, max, min.
         */
        private float clamp(float value, float max, float min) {
            return Math.min(Math.max(value, min), max);
        }

        private String letterAt(float percent) {
            return String.valueOf(letters.charAt(letterIndexAt(percent)));
        }

        private int letterIndexAt(float percent) {
            // Called with value 0, max 26 and min percent times 27, which works out to min(max(0,
            // percent*27), 26), truncated. For example, 0.5 gives 13.5, so index 13 and "M"; 1.0
            // gives 27, capped to 26 and "Z"; any negative value gives 0 and "#".
            return (int) clamp(0, letters.length() - 1, percent * letters.length());
        }

        /**
         * Returns the letter under percent when some app has that key; otherwise it returns the
         * previous match, which is an empty string until the first hit.
         */
        @Override
        public String f(float percent) {
            final String letter = letterAt(percent);
            if (indexOfLetter(letter) >= 0) {
                currentLetter = letter;
            }

            return currentLetter;
        }

        /**
         * Looks up the letter f settled on, and a hit updates currentIndex. Both branches end up
         * returning currentIndex: on a hit it equals letterIndex, and on -1 it still holds the
         * last hit, 0 at first, which is never -1.
         */
        @Override
        public int d(float percent) {
            final int letterIndex = indexOfLetter(f(percent));
            if (letterIndex != -1) {
                currentIndex = letterIndex;
            }

            if (currentIndex != letterIndex) {
                return currentIndex;
            }

            return letterIndex;
        }

        @Override
        protected void convert(ViewHolder holder, Object item) {
            // Items must be ThirdApplicationInfo.
            bindItem(holder, (ThirdApplicationInfo) item);
        }

    }

    /**
     * Loads the installed apps on a worker thread and hands the sorted list to the activity on the
     * main thread.
     */
    private class LoadAppsTask extends AsyncTask {
        protected List loadApps(Integer... params) {
            // Icons and labels below are loaded through the PackageManager here, off the main
            // thread.
            List<ApplicationInfo> installedAppList = AppUtils.getInstalledApps(appContext);
            List<ThirdApplicationInfo> thirdPartyAppList = new ArrayList<>();
            for (ApplicationInfo appInfo : installedAppList) {
                ThirdApplicationInfo info = new ThirdApplicationInfo();
                info.setApplicationInfo(appInfo);
                info.setIcon(info.getApplicationInfo().loadIcon(appContext.getPackageManager()));
                info.setLable(info.getApplicationInfo().loadLabel(appContext.getPackageManager()));
                info.setIsFromFlyme(AppUtils.isFromFlyme(appContext, appInfo.packageName));
                thirdPartyAppList.add(info);

                String name = String.valueOf(info.getLable());
                // The key is set after the item is added, but it is the same object, so every item
                // has a key before sorting.
                String firstLetter = toLetterKey(name);
                info.setFirstLetter(firstLetter);
            }

            // letters A..Z first, everything else after them
            Collections.sort(thirdPartyAppList, (a, b) -> {
                String firstLetterA = a.getFirstLetter();
                String firstLetterB = b.getFirstLetter();
                char firstCharA = firstLetterA.charAt(0);
                char firstCharB = firstLetterB.charAt(0);
                if (isUpperAlpha(firstCharA) && !isUpperAlpha(firstCharB)) {
                    return -1;
                } else if (!isUpperAlpha(firstCharA) && isUpperAlpha(firstCharB)) {
                    return 1;
                }

                // Within the same class, keys compare by character code, so "B" sorts before "C"
                // and "#" (35) before "5" (53). Collections.sort is stable, so apps with equal
                // keys keep the order AppUtils.getInstalledApps gave.
                return firstLetterA.compareTo(firstLetterB);
            });

            return thirdPartyAppList;
        }

        private boolean isUpperAlpha(char c) {
            return c >= 'A' && c <= 'Z';
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadApps((Integer[]) objects);
        }

        protected void onAppsLoaded(List list) {
            super.onPostExecute(list);
            // Runs on the main thread, so replacing appList and refreshing the views here does not
            // overlap the worker.
            appList = list;
            refreshLetterIndex();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The worker's result is the List built by loadApps.
            onAppsLoaded((List) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // first letter of the pinyin of the first character, else the first character upper-cased
        private String toLetterKey(String word) {
            // An empty or blank label gives the "#" key.
            if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
                return "#";
            }

            String trim = word.trim();
            String res = "";
            // Pinyin is requested upper-case without tone marks, so its first character is an
            // upper-case letter.
            final net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            try {
                // pinyin4j returns null for a character that is not Chinese, which leaves res
                // empty; for a character with several readings, only the first reading is used.
                String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(trim.charAt(0), format);
                if (pinyins != null && pinyins.length > 0) {
                    res = String.valueOf(pinyins[0].charAt(0));
                }
            } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e2) {
                // On a format error res stays empty and the fallback below applies.
                e2.printStackTrace();
            }
            if (TextUtils.isEmpty(res)) {
                // Fallback examples: "maps" gives "M" and "5G" gives "5"; a letter outside A to Z
                // keeps its upper-case form and later lands in the "#" group.
                res = String.valueOf(trim.charAt(0)).toUpperCase();
            }
            return res;
        }

    }
}
