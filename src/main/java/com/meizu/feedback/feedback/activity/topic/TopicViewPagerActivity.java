/*
 * Pages through the topics of one choice. Each page runs an animated ActiveView resource and then
 * loads a scaled content image, with a page counter shown. The presenter, built from the intent
 * extras, delivers the list to onDataLoaded, which replaces the adapter data and resets the
 * counter to page 1. The activity and its adapter share topicInfoList and activeViews, which is
 * indexed by page position: instantiateItem fills a slot, destroyItem clears it, and page
 * selection starts that slot's animation. initListeners creates the adapter and finds the counter,
 * so it must have run before onDataLoaded.
 */
package com.meizu.feedback.feedback.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.resources2.LayoutResourceIds;
import app.resources2.ViewResourceIds;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meizu.feedback.feedback.entity.topic.TopicViewPagerInfo;
import com.meizu.feedback.framework.base.activity.BaseLoadActivity;
import com.meizu.feedback.framework.widget.HackyViewPager;
import com.meizu.feedback.framework.widget.LoadingStatusView;
import com.meizu.feedback.framework.widget.PageNumWidget;
import com.meizu.feedback.utils.FeedbackCommonUtils;
import com.meizu.feedback.utils.ViewUtils;
import com.meizu.flyme.activeview.listener.OnUpdateListener;
import com.meizu.flyme.activeview.utils.CacheUtils;
import com.meizu.flyme.activeview.views.ActiveView;

import feedback.presenter3.TopicViewPagerPresenter;

import flyme.support.v4.view.ViewPager;

import presenter.BaseLoadPresenter;

import java.util.List;

public class TopicViewPagerActivity extends BaseLoadActivity {
    private HackyViewPager pager;

    private TopicViewPagerActivity.TopicPagerAdapter pagerAdapter;

    /**
     * Holds one slot per topic and is recreated on each data replacement; a slot is null until its
     * page is built and again after the page is destroyed.
     */
    private ActiveView[] activeViews;

    private PageNumWidget pageNumWidget;

    /**
     * The inner adapter also reads and writes this list; onDestroy clears it and drops the
     * reference.
     */
    public List topicInfoList;


    public static void start(Context context, int choiceId, String title) {
        Intent intent = new Intent(context, TopicViewPagerActivity.class);
        intent.putExtra("choice_id", choiceId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public BaseLoadPresenter createPresenter() {
        return new TopicViewPagerPresenter(this, this, this.getIntent().getExtras());
    }

    @Override
    public int getContentLayoutId() {
        return LayoutResourceIds.topicViewPager;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Without the pager view nothing pager-related is set up, and the adapter stays null.
        pager = (HackyViewPager) findViewById(ViewResourceIds.viewPager);
        if (pager != null) {
            pager.setFocusable(true);
            pagerAdapter = new TopicPagerAdapter();
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(new ViewPager.i_2() {
                @Override
                public void c(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void h(int state) {
                }

                // Takes a zero-based position and shows it one-based, e.g. position 0 of 5 shows
                // as page 1 of 5, then starts the animation stored for that page if it exists.
                @Override
                public void i(int position) {
                    FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "onPageSelected page=" + position);
                    updatePageNum(position + 1, pager.getAdapter().getCount());
                    if (position < activeViews.length && activeViews[position] != null) {
                        activeViews[position].startAnimation();
                    }
                }
            });
        }
        pageNumWidget = (PageNumWidget) findViewById(ViewResourceIds.pageNum);
    }

    @Override
    public void updateUI(List data) {
        super.updateUI(data);
        pagerAdapter.replaceData(data);
        pageNumWidget.setVisibility(View.VISIBLE);
        // The counter starts at the first page, with the new adapter count as the total.
        updatePageNum(1, pager.getAdapter().getCount());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list also empties the list object the presenter delivered, since
        // replaceData stored that same reference.
        activeViews = null;
        if (topicInfoList != null) {
            topicInfoList.clear();
            topicInfoList = null;
        }


    }

    /**
     * A page counts as cached only when CacheUtils holds a non-null, non-empty preference value
     * under its resource URL.
     */
    private boolean hasCachedDir(String activeUrl) {
        String cachedDir = CacheUtils.getInstance(appContext).getSharePreferenceValue(activeUrl);
        if (cachedDir != null && !cachedDir.isEmpty()) {
            FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "has cachedDir");
            return true;
        }
        FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "don`t has cachedDir");
        return false;
    }

    private void updatePageNum(final int currentPage, final int totalPage) {
        FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "setPageNumText currentPagePage=" + currentPage);
        // A total of 0 is passed on as 1, so updatePageNum(1, 0) calls setPages(1, 1).
        if (totalPage == 0) {
            pageNumWidget.setPages(currentPage, 1);
        } else {

            pageNumWidget.setPages(currentPage, totalPage);
        }

    }

    private class TopicPagerAdapter extends PagerAdapter {

        private void replaceData(List newData) {
            FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "replaceData topicViewPagerInfoList =" + newData);
            TopicViewPagerActivity.this.topicInfoList = newData;
            // A new array large enough for the new list keeps the references of pages already built.
            ActiveView[] oldViews = activeViews;
            activeViews = new ActiveView[oldViews == null ? topicInfoList.size() : Math.max(topicInfoList.size(), oldViews.length)];
            if (oldViews != null) {
                System.arraycopy(oldViews, 0, activeViews, 0, oldViews.length);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "destroyItem position =" + position);
            // Clears the page's ActiveView image cache before freeing its slot.
            if (position < activeViews.length && activeViews[position] != null) {
                activeViews[position].clearImageCache();
                activeViews[position] = null;
            }
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return topicInfoList == null ? 0 : topicInfoList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "instantiateItem pos=" + position);
            // Inflated without a parent and added by hand; the same view is returned as the page
            // key, which isViewFromObject compares by identity.
            View view = LayoutInflater.from(appContext).inflate(LayoutResourceIds.topicViewPagerItem, null);
            container.addView(view);
            final TopicViewPagerInfo info = (TopicViewPagerInfo) topicInfoList.get(position);

            final ActiveView activeView = (ActiveView) view.findViewById(ViewResourceIds.activeView);
            final LoadingStatusView loadingView = (LoadingStatusView) view.findViewById(ViewResourceIds.loadingStatus);
            final SimpleDraweeView contentView = (SimpleDraweeView) view.findViewById(ViewResourceIds.contentImage);
            // The loading indicator is shown only when the page's URL has no cache entry.
            if (!hasCachedDir(((TopicViewPagerInfo) topicInfoList.get(position)).getUrl())) {
                loadingView.setStatus(LoadingStatusView.STATUS_LOADING);
            }

            if (activeView != null && topicInfoList.size() > 0) {
                activeView.setOnUpdateListener(new OnUpdateListener() {
                    @Override
                    public void onUpdateFinished(int type, int result, String path) {
                        FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "setOnUpdateListener type = " + type + " state = " + result);
                        // Only update type 7 hides the loading indicator and loads the content
                        // image; other types are just logged.
                        if (type == 7) {
                            loadingView.hide();
                            // The content image is scaled to the full screen width, not to the
                            // page view's measured width.
                            int itemWidth = FeedbackCommonUtils.getScreenWidth(getApplicationContext());
                            FeedbackCommonUtils.logInfo("TopicViewPagerActivity", "mTopicContentView.getWidth() =" + itemWidth);
                            ViewUtils.loadScaledDraweeImage(contentView, info.getContent(), itemWidth);
                        }
                    }
                });
                activeView.updateResource(((TopicViewPagerInfo) topicInfoList.get(position)).getUrl());
                if (position < topicInfoList.size()) {
                    // Stored so that page selection can start this view's animation and
                    // destroyItem can clear its cache.
                    activeViews[position] = activeView;
                }
            }


            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
