/*
 * Updates the host TutorialDetailActivity whenever ViewPager2 selects a page: the page counter,
 * the favorite button and its click handler, the state value and the section's read mark. It then
 * starts the video of the newly selected page. It holds the relation list from the latest updateUi
 * call, which is the same content and order the pager adapter shows, so a position names the same
 * section in both.
 */
package com.meizu.feedback.tutorial.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.tutorial.model.SectionModel;

import java.util.List;

class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    final TutorialDetailActivity activity ;
    final List relations;

    PageChangeListener(TutorialDetailActivity activity , List relations) {
        this.activity = activity;
        this.relations = relations;
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("TutorialDetailActivity", "onPageSelected " + position + ", " + relations.get(position));
        super.onPageSelected(position);
        // The counter is one-based: position 0 of 5 pages shows "1/5".
        activity.pageCounter.setText((1 + position) + ("/") + relations.size());
        activity.setFavoriteState(SectionModel.isFavorite(((TutorialSectionRelation) relations.get(position)).getSectionId()));
        // A new listener on each selection binds the favorite button to this position and replaces
        // the previous page's listener.
        activity.favoriteView.setOnClickListener(new PageClickListener(this, position));
        // State 1 marks a plain page switch. SectionDetailFragment.onPause rewinds its video only
        // in this state.
        activity.setState(1);
        // The section counts as read as soon as its page is selected, before its content has
        // loaded.
        SectionModel.markRead(((TutorialSectionRelation) relations.get(position)).getSectionId(), false);
        // The tag uses the position itself, which finds the selected page's fragment.
        // FragmentStateAdapter tags fragments as "f" + position.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        if (fragment != null && fragment instanceof SectionDetailFragment) {
            ((SectionDetailFragment) fragment).playVideo();
        }
    }
}
