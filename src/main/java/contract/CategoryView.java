package contract;

import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;

import java.util.List;

/**
 * A feedback category screen as its presenter (FckCategoryPresenter) tells it what happens.
 */
public interface CategoryView {
    /**
     * The screen was opened from another app.
     */
    void onExternalLaunch();

    /**
     * The categories have arrived and no category opens by itself.
     */
    void onCategoriesReady();

    /**
     * The first-level categories to show.
     */
    void onCategoriesLoaded(List<FckCategoryInfo> categories);
}
