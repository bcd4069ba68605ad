package contract;

import java.util.List;

/**
 * The co-creation home as its presenter (MakerPresenter) tells it what has loaded.
 */
public interface MakerView {
    /**
     * The activities shown as banners (MakerAcData).
     */
    void onBannerListLoaded(List banners);

    /**
     * The activities of the list (MakerAcData).
     */
    void onActivityListLoaded(List activities);

    /**
     * The charts to choose from (MakerAcBaseData), in menu order.
     */
    void onMenuListLoaded(List charts);

    /**
     * The rankings of the chosen chart (MakerRankData.RankingData), best first.
     */
    void onTopicListLoaded(List rankings);
}
