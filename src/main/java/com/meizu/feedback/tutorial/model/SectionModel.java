/*
 * Keeps a static in-memory list of tip entries (LocalSection) that is mirrored to the
 * "key_widget_tips" preference. In that string each entry is written as pipe-separated fields and
 * entries are joined by ";;". fetchTips requests the sections of each tutorial on an IO thread. On
 * the main thread, buildTips then carries read and favorite state over from the stored string,
 * saves the list in sorted order, refreshes the widget and runs the weakly held callback. The
 * query methods load the list from preferences when it is empty. updateFavorite and markRead
 * change only entries already in memory and then rewrite the string.
 */
package com.meizu.feedback.tutorial.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.framework.net.Api;
import com.meizu.feedback.framework.net.ApiManager;
import com.meizu.feedback.tutorial.bean.TutorialItem;
import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.SystemPropertiesUtils;
import com.meizu.feedback.utils.FeedbackPrefs;
import com.meizu.feedback.widget.WidgetProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

import rx.Observable;
import rx.Observer;

public abstract class SectionModel {
    /**
     * Held weakly so this static field does not keep the runnable alive; if the runnable has been
     * collected, onCompleted simply skips it.
     */
    private static WeakReference callback;
    /**
     * Shared cache for every method; an empty list is taken to mean "not loaded", so when the
     * stored string is empty each query reloads from preferences.
     */
    private static final List tips = new ArrayList();
    /**
     * Stays -1 until fetchTips sees an item whose big-title flag is set; if several are flagged,
     * the last one wins. saveTips sorts that tutorial's entries ahead of the others.
     */
    private static int bigTitleTutorialId = -1;

    public static void setCallback(Runnable callback) {
        SectionModel.callback = new WeakReference<>(callback);
    }

    /**
     * Returns null when the key is missing or empty. Otherwise the stored text is parsed by
     * LocalSection(String), so it must be in LocalSection.toString form.
     */
    public static LocalSection getDisplayingTip(Context context) {
        String tip = FeedbackPrefs.getStringWithDefault(context, "key_widget_displaying_tip", "");
        if(TextUtils.isEmpty(tip)) return null;
        return new LocalSection(tip);
    }

    /**
     * Builds the favorites list by insertion sort on favoriteTime, newest first. Example with
     * times 5, 9, 7: start with [5]; 9 > 5, so it goes in at 0, giving [9,5]; 7 is not greater
     * than 9, but 7 > 5, so it goes in at 1, giving [9,7,5]. Equal times are placed after the
     * existing entry.
     */
    public static List getFavoriteSections() {
        List favorite = new ArrayList();
        if (0 == tips.size()) {
            tips.addAll(loadTips());
        }
        if (tips.size() > 0) {
            Iterator itr = tips.iterator();
            while(itr.hasNext()) {
                LocalSection section = (LocalSection) itr.next();
                if (1 == section.getFavorite()) {
                    if (0 == favorite.size()) {
                        favorite.add(section);
                    } else {
                        for (int i=0; i<favorite.size(); i++) {
                            LocalSection tmpSection = (LocalSection) favorite.get(i);
                            if (section.getFavoriteTime() > tmpSection.getFavoriteTime()) {
                                favorite.add(i, section);
                                break;
                            } else {
                                // Reaching the last index with no smaller time found means this
                                // entry is the oldest so far, so it is appended. The break is
                                // required because the add grows the list the loop is walking.
                                if (i == favorite.size()-1) {
                                    favorite.add(section);
                                    break;
                                }
                            }
                         }
                    }
                }
            }
        }

        return favorite;
    }

    /**
     * Returns the head of the list in saved sort order, so unread entries come before read ones;
     * returns null when nothing is stored.
     */
    public static LocalSection getFirstTip(Context context) {
        if(0 == tips.size()) {
            tips.addAll(loadTips());
        }
        if (tips.size() > 0) {
            return (LocalSection) tips.get(0);
        }
        return null;
    }

    /**
     * Uses LocalSection.equals, which compares only tutorialId and sectionId, so a match ignores
     * any difference in read or favorite state.
     */
    public static boolean containsTip(LocalSection tip) {
        if(0 == tips.size()) {
            tips.addAll(loadTips());
        }
        Iterator itr = tips.iterator();
        while(itr.hasNext()) {
            LocalSection c = (LocalSection) itr.next();
            if(c.equals(tip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first entry with this sectionId, whatever its tutorialId; returns false when no
     * entry matches.
     */
    public static boolean isFavorite(String sectionId) {
        boolean isFavorite = false;
        if (0 == tips.size()) {
            tips.addAll(loadTips());
        }
        if (tips.size() > 0) {
            Iterator itr = tips.iterator();
            while(itr.hasNext()) {
                LocalSection section = (LocalSection) itr.next();
                if (section.getSectionId().equals(sectionId)) {
                    if (1 == section.getFavorite()) {
                        isFavorite = true;
                    }
                    break;
                 }
            }
        }

        return isFavorite;
    }

    /**
     * Parses the stored string into new LocalSection objects; a missing or empty value gives an
     * empty list. It does not touch the shared tips list.
     */
    private static List loadTips() {
        String tipsStorage = FeedbackPrefs.getStringWithDefault(LitePalApplication.getContext(), "key_widget_tips", "");
        Log.d("WidgetHelper", "loadTips " + tipsStorage);
        List list = new ArrayList();
        if(!TextUtils.isEmpty(tipsStorage)) {
            // Escaping ';' in a regex still matches a plain ';', so the separator is ";;",
            // matching the one saveTips writes. split drops trailing empty pieces.
            String[] pcSamples = tipsStorage.split("\\;;");
            for(String pcSample : pcSamples) {
                list.add(new LocalSection(pcSample));
            }
        }
        return list;
    }

    /**
     * The favorite time is reset on both marking and unmarking. The change is saved and reported
     * only when the sectionId is found in the in-memory list.
     */
    public static void updateFavorite(String sectionId, boolean favorite) {
        if(tips != null) {
            Iterator itr = tips.iterator();
            while(itr.hasNext()) {
                LocalSection section = (LocalSection) itr.next();
                if(section.getSectionId().equals(sectionId)) {
                    section.setFavorite(favorite ? 1 : 0);
                    section.setFavoriteTime(System.currentTimeMillis());
                    saveTips();
                    UsageStatsUtils.onEventWithValue(favorite ? "guide_collection" : "guide_cancel_collection", null, "content_id", sectionId);
                    break;
                }
            }
        }
    }

    /**
     * Saves, and refreshes the widget if asked, only when the entry was unread, so repeated calls
     * cause no extra writes.
     */
    public static void markRead(String sectionId, boolean refreshWidget) {
        if(tips != null) {
            Iterator itr = tips.iterator();
            while(itr.hasNext()) {
                LocalSection section = (LocalSection) itr.next();
                if(section.getSectionId().equals(sectionId)) {
                    if(section.getRead() == 0) {
                        section.setRead(1);
                        saveTips();
                        if(refreshWidget) {
                            WidgetProvider.refreshWidget(LitePalApplication.getContext());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sorts before writing, so the stored order is the order getFirstTip sees. The ids must parse
     * as integers.
     */
    private static void saveTips() {
        tips.sort(new Comparator() {
            public int compareSections(LocalSection lhc, LocalSection rhc) {
                // read values are 0 or 1, so 0 - 1 = -1 places unread entries first.
                if(lhc.getRead() != rhc.getRead()) {
                    return lhc.getRead() - rhc.getRead();
                } else {
                    // 先比较tutorialId,再比较sectionId
                    int lhcTutorialId = Integer.parseInt(lhc.getTutorialId());
                    int rhcTutorialId = Integer.parseInt(rhc.getTutorialId());
                    int lhcSectionId = Integer.parseInt(lhc.getSectionId());
                    int rhcSectionId = Integer.parseInt(rhc.getSectionId());
                    // Despite the comment above, tutorialId only matters when one side belongs to
                    // bigTitleTutorialId. Example with bigTitleTutorialId = 3: entry (tutorial 3,
                    // section 8) sorts before (tutorial 5, section 1). Otherwise entries are
                    // ordered by sectionId alone.
                    if(lhcTutorialId == bigTitleTutorialId || rhcTutorialId == bigTitleTutorialId) {
                        if (lhcTutorialId == rhcTutorialId) {
                            return lhcSectionId - rhcSectionId;
                        } else if (lhcTutorialId == bigTitleTutorialId) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    return lhcSectionId - rhcSectionId;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareSections((LocalSection) o1, (LocalSection) o2);
            }
        });
        // Joins the entries' toString forms with ";;". Reading the string back relies on no title
        // containing '|' or ";;".
        StringBuilder tipsStorage = new StringBuilder();
        for(int i = 0; i < tips.size(); i++) {
            if(i > 0) {
                tipsStorage.append(";;");
            }
            tipsStorage.append(tips.get(i));
        }
        Log.d("WidgetHelper", "save setSP " + tipsStorage);
        FeedbackPrefs.putString(LitePalApplication.getContext(), "key_widget_tips", tipsStorage.toString());
    }

    /**
     * Stores the text as given; getDisplayingTip parses it later, so callers should pass a
     * LocalSection.toString() value.
     */
    public static void saveDisplayingTip(Context context, String tip) {
        FeedbackPrefs.putString(context, "key_widget_displaying_tip", tip);
    }

    /**
     * Takes a list of TutorialItem. With an empty list the stream completes at once, so buildTips
     * clears the tips and saves an empty string.
     */
    public static void fetchTips(List list) {
        Api api = ApiManager.getInstance().getDefaultApi();
        String mobileName = SystemPropertiesUtils.getMobileName();
        String displayVersion = SystemPropertiesUtils.getDisplayVersion();
        TutorialItem[] tutorials = new TutorialItem[list.size()];
        for (int i=0; i<list.size(); i++) {
            tutorials[i] = (TutorialItem) list.get(i);
            if (((TutorialItem) list.get(i)).getBigTitleImg()) {
                bigTitleTutorialId = Integer.parseInt(((TutorialItem) list.get(i)).getTutorialId());
            }
        }
        // flatMap sends one request per tutorial and merges the responses as they arrive, so
        // results are not in tutorial order; saveTips sorts them later.
        Observable.from(tutorials)
                .flatMap(new Func1() {
                    public Observable call(TutorialItem tut) {
                        return api.getSubSectionsByTutId(tut.getTutorialId(), mobileName, displayVersion);
                    }

                    // Func1 is used raw, so this Object overload is the one Rx invokes; it
                    // forwards to the typed call above.
                    @Override
                    public Object call(Object o) {
                        return call((TutorialItem) o);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    private List results = new ArrayList();

                    @Override
                    public void onCompleted() {
                        Log.d("WidgetHelper", "onCompleted " + Thread.currentThread());
                        buildTips(results, list);
                        if(callback != null && callback.get() != null) {
                            ((Runnable) callback.get()).run();
                        }
                    }

                    // On failure the old tips and stored string stay as they were, and the
                    // callback does not run.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("WidgetHelper", "onError ", e);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.d("WidgetHelper", "onNext " + o);
                        // Each response's data list is appended; buildTips later casts every
                        // element to TutorialSectionRelation.
                        results.addAll(((BaseEntity) o).getData());
                    }
                });

    }

    /**
     * Rebuilds tips from the fetched sections. Read and favorite state are copied from the stored
     * string; entries matching nothing get zeros, and a tutorial title missing from tutTitles
     * becomes "". Stored entries that were not fetched again are dropped, including their
     * favorites.
     */
    private static void buildTips(List list, List tutTitles) {
        List oldTips = loadTips();
        tips.clear();

        Map map = new HashMap();
        for(Object tut : tutTitles) {
            map.put(((TutorialItem) tut).getTutorialId(), (TutorialItem) tut);
        }

        for(Object s : list) {
            TutorialSectionRelation item = (TutorialSectionRelation) s;
            int read = 0;
            int favorite = 0;
            long favoriteTime = 0;
            Iterator itr = oldTips.iterator();
            while(itr.hasNext()) {
                LocalSection pc = (LocalSection) itr.next();
                // equals is called on the stored LocalSection so that its id-based comparison
                // applies.
                if(pc.equals(item)) {
                    read = pc.getRead();
                    favorite = pc.getFavorite();
                    favoriteTime = pc.getFavoriteTime();
                    break;
                }
            }
            TutorialItem tut = (TutorialItem) map.get(item.getTutorialId());
            String tutTitle = tut != null ? tut.getTitle() : "";
            tips.add(new LocalSection(item, read, tutTitle, favorite, favoriteTime));
        }
        saveTips();
        WidgetProvider.refreshWidget(LitePalApplication.getContext());
    }

    /**
     * Adds read and favorite flags (0 or 1), the tutorial title and the favorite time to a section
     * relation. This is the unit that is cached and stored.
     */
    public static class LocalSection extends TutorialSectionRelation {

        protected int read = 0;

        protected String tutorialTitle = "";
        protected int favorite = 0;
        protected long favoriteTime = 0;

        public LocalSection(TutorialSectionRelation section, int read, String tutorialTitle, int favorite, long favoriteTime) {
            this.tutorialId = section.getTutorialId();
            this.sectionId = section.getSectionId();
            this.title = section.getTitle();
            this.read = read;
            this.tutorialTitle = tutorialTitle;
            this.favorite = favorite;
            this.favoriteTime = favoriteTime;
        }

        /**
         * Expects at least six pipe-separated fields; a seventh, if present, sets favoriteTime,
         * otherwise it stays 0. Example: "3|8|Intro|Basics|0|1|12345" gives tutorial 3, section 8,
         * unread, favorite, time 12345.
         */
        public LocalSection(String line) {
            String[] arr = line.split("\\|");
            this.tutorialId = arr[0];
            this.sectionId = arr[1];
            this.title = arr[2];
            this.tutorialTitle = arr[3];
            this.read = Integer.parseInt(arr[4]);
            this.favorite = Integer.parseInt(arr[5]);
            if (arr.length > 6) {
                this.favoriteTime = Long.parseLong(arr[6]);
            }
        }

        /**
         * Matches any TutorialSectionRelation with the same tutorialId and sectionId; other types
         * fall back to the inherited equals.
         */
        @Override
        public boolean equals(Object o) {
            if(o instanceof TutorialSectionRelation) {
                TutorialSectionRelation pc = (TutorialSectionRelation) o;
                return pc.getTutorialId().equals(tutorialId) && pc.getSectionId().equals(sectionId);
            }
            return super.equals(o);
        }

        public int getFavorite() {
            return favorite;
        }

        public long getFavoriteTime() {
            return favoriteTime;
        }

        public int getRead() {
            return read;
        }

        public String getTutorialTitle() {
            return tutorialTitle;
        }
        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public void setFavoriteTime(long favoriteTime) {
            this.favoriteTime = favoriteTime;
        }

        public void setRead(int read) {
            this.read = read;
        }

        /**
         * Writes the fields in the same order the String constructor reads them, so the two stay
         * in step.
         */
        @Override
        public String toString() {
            return tutorialId + '|' + sectionId + '|' + title + '|' + tutorialTitle + '|' + read + '|' + favorite + '|' + favoriteTime;
        }
    }
}
