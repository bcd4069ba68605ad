package views;

import com.meizu.feedback.framework.base.entity.DataSupportBase;

import java.util.List;

import view.ListDataView;

/**
 * The help center page as its presenter (HelpCenterPresenter) fills it: banners, the navigation
 * row, the questionnaire banner and the tutorial list, each when its request answers.
 */
public interface HelpCenterView extends ListDataView {
    void updateBanner(List bannerInfos);

    void updateNavigation(List navigationInfos);

    void updateVerticalBanner(List questionnaireInfos, boolean isScroll);

    void updateTutorial(List tutorialInfos);

    void onEmptyResult(String typeName);

    void onDataLoaded(DataSupportBase result);

    void onDataEmpty();
}
