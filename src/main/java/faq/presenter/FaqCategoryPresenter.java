/*
 * Turns one flat list of FAQ categories into a two-level menu. init starts the load through a
 * callback that holds the presenter only weakly, so a result that arrives after the presenter is
 * collected is dropped. On arrival the whole list is kept, up to 12 root entries (parentId 0) are
 * handed to the view, and a click on one of those entries looks up its children in the kept list
 * to open a second-level screen. Clicks index into the same firstLevelInfos list that the view was
 * given, so the two must stay in step.
 */
package faq.presenter;

import android.app.Activity;

import com.meizu.feedback.feedback.activity.faq.FaqSecondCategoryListActivity;
import com.meizu.feedback.feedback.entity.faq.FaqClassifyInfo;
import com.meizu.feedback.framework.base.entity.DataSupportBase;
import com.meizu.feedback.framework.net.IRxSubscriber;
import com.meizu.feedback.utils.UsageStatsUtils;
import com.meizu.feedback.utils.AppUtils;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.StringRes;

import app.feedback.faq.FaqClassifyDataNet;

import view.ListDataView;

import presenter.StatePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaqCategoryPresenter extends StatePresenter {
    /**
     * Built in initFields from the constructor, so init finds it set unless it is cleared later.
     */
    private FaqClassifyDataNet categoryNet;
    /**
     * Replaced as a whole by each load; child lookups in filterByParentId read only from it.
     */
    private ArrayList allCategoryInfos;//后台给的所有数据

    /**
     * Positions in this list are the click indexes that updateState receives.
     */
    private ArrayList firstLevelInfos; //展示第一页
    private final Activity activity;
    private ListDataView view;

    public FaqCategoryPresenter(Activity activity, ListDataView listDataView) {
        super(activity);
        this.activity = activity;
        this.view = listDataView;
        initFields();
    }

    /**
     * Linear scan that returns the direct children of category i, in server order, as a new list;
     * it is empty if nothing matches. For example, i = 5 picks every entry whose parentId is 5.
     */
    private ArrayList filterByParentId(int i) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.allCategoryInfos.iterator();
        while (it.hasNext()) {
            DataSupportBase dataSupportBase = (DataSupportBase) it.next();
            // Every element is assumed to be a FaqClassifyInfo; any other type throws
            // ClassCastException here.
            FaqClassifyInfo faqClassifyInfo = (FaqClassifyInfo) dataSupportBase;
            if (faqClassifyInfo.getParentId() == i) {
                arrayList.add(faqClassifyInfo);
            }
        }
        return arrayList;
    }

    private void openCategory(FaqClassifyInfo faqClassifyInfo) {
        int categoryId = faqClassifyInfo.getCategoryId();
        String name = faqClassifyInfo.getName();
        String packageName = faqClassifyInfo.getPackageName();
        // The version is looked up for the installed app named by the category and is used only in
        // the log line below.
        String versionName = AppUtils.getVersionName(getActivity().getApplicationContext(), packageName);
        ArrayList filterByParentId = filterByParentId(categoryId);
        // Only categories that have children open the second-level list; a leaf category is just
        // logged.
        if (filterByParentId.size() > 0) {
            FeedbackCommonUtils.logInfo("FaqCategoryPresenterF7", "go to FaqSecondCategoryListActivity");
            FaqSecondCategoryListActivity.start(getActivity(), name, filterByParentId);
        }
        FeedbackCommonUtils.logInfo("FaqCategoryPresenterF7", "packageName = " + packageName + " versionName = " + versionName + " parentId = " + categoryId + " categoryName = " + name);
    }

    /**
     * Keeps server order and appends root entries until the list holds 12. With 20 roots, only the
     * first 12 are kept.
     */
    private void collectFirstLevel(ArrayList arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            DataSupportBase dataSupportBase = (DataSupportBase) it.next();
            FaqClassifyInfo faqClassifyInfo = (FaqClassifyInfo) dataSupportBase;
            FeedbackCommonUtils.logDebug("FaqCategoryPresenterF7", "faqClassifyInfo faqClassifyInfo.getCategoryId() = " + faqClassifyInfo.getParentId());
            // The size is checked before each add, so the cap is never exceeded, and the loop
            // stops as soon as it is reached.
            if (this.firstLevelInfos.size() >= 12) {
                return;
            }
            if (faqClassifyInfo.getParentId() == 0) {
                this.firstLevelInfos.add(faqClassifyInfo);
            }
        }
    }

    private void initFields() {
        this.categoryNet = new FaqClassifyDataNet();
        this.allCategoryInfos = new ArrayList();
        this.firstLevelInfos = new ArrayList();
    }

    /**
     * Static, with a weak reference, so a pending request does not keep the presenter or its
     * activity alive.
     */
    private static class CategoryCallback implements IRxSubscriber {

        WeakReference presenterRef;

        CategoryCallback(FaqCategoryPresenter faqCategoryPresenter) {
            this.presenterRef = new WeakReference(faqCategoryPresenter);
        }

        @Override
        public void onSubscribeSuccess(Object obj) {
            // The loader is expected to deliver an ArrayList of category entries; any other result
            // type fails on this cast.
            onLoaded((ArrayList) obj);
        }

        public void onLoaded(ArrayList arrayList) {
            FaqCategoryPresenter faqCategoryPresenter = (FaqCategoryPresenter) this.presenterRef.get();
            if (faqCategoryPresenter != null) {
                faqCategoryPresenter.onCategoriesLoaded(arrayList);
            }
        }
    }

    /**
     * beginUpdate and endUpdate bracket the state change and the view refresh, so the view
     * receives a root list that is already filled.
     */
    private void onCategoriesLoaded(ArrayList arrayList) {
        beginUpdate();
        FeedbackCommonUtils.logDebug("FaqCategoryPresenterF7", "mTotalAskCategoryInfos = " + arrayList);
        this.allCategoryInfos = arrayList;
        collectFirstLevel(arrayList);
        FeedbackCommonUtils.logDebug("FaqCategoryPresenterF7", "mFirstLevelAskCategoryInfos = " + this.firstLevelInfos);
        this.view.updateUI(this.firstLevelInfos);
        endUpdate();
    }

    @Override
    public void updateState(int i) {
        // i must be a valid index into firstLevelInfos, or get throws. The null check below covers
        // only null elements.
        FaqClassifyInfo faqClassifyInfo = (FaqClassifyInfo) this.firstLevelInfos.get(i);
        if (faqClassifyInfo == null) {
            FeedbackCommonUtils.logInfo("FaqCategoryPresenterF7", "Error fbCategoriesInfo is null");
            return;
        }
        // Records the click with the category id before navigating.
        UsageStatsUtils.onEventWithValue("click_category_faq", "FaqCategoryActivity", "category_id", String.valueOf(faqClassifyInfo.getCategoryId()));
        openCategory(faqClassifyInfo);
    }

    /**
     * Returns the field itself, not a copy, so the caller sees later additions.
     */
    public List getFirstLevelInfos() {
        return this.firstLevelInfos;
    }

    @Override
    public String getPageName() {
        return getActivity().getString(StringRes.FAQ_CATEGORY_TITLE);
    }

    @Override
    public void init() {
        // Starts the network request; the result arrives later through CategoryCallback.onLoaded.
        if (this.categoryNet != null) {
            this.categoryNet.loadData(new CategoryCallback(this));
        }
    }


}
