/*
 * Toggles the favorite flag of the page that a PageClickListener was built for, once the dialog
 * shown by PolicyUtil calls onDone. It reads the current flag from SectionModel, stores the
 * opposite value and repaints the activity's favorite button to match.
 */
package com.meizu.feedback.tutorial.ui;

import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;
import com.meizu.feedback.tutorial.model.SectionModel;
import com.meizu.feedback.utils.PolicyUtil;

class FavoriteToggleCallback implements PolicyUtil.CtaCallback {
    final PageClickListener clickListener;

    FavoriteToggleCallback(PageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDone() {
        // The position was fixed when the listener was made, so this toggles the page that was
        // current at selection time. It does not re-read the pager.
        TutorialSectionRelation relation = (TutorialSectionRelation) clickListener.pageListener.relations.get(clickListener.position);
        boolean favorite = SectionModel.isFavorite(relation.getSectionId());
        SectionModel.updateFavorite(relation.getSectionId(), !favorite);
        clickListener.pageListener.activity.setFavoriteState(!favorite);
    }
}
