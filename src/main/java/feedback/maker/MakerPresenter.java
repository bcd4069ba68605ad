/*
 * Loads the maker page's banner, activity list, chart menu and per-chart rankings from
 * MakerRepository and pushes each result to the MakerView. requestMakerCharts rebuilds the chart
 * menu and requests rankings for the first chart by itself; requestRankDataByIndex later maps a
 * menu position to a chart id. Ranking responses refill the shared rankingList, mark the current
 * user's entry, sort by rank, and keep a copy per chart id in rankCache. Each view notification is
 * skipped while the view is null.
 */
package feedback.maker;

import android.app.Activity;
import android.util.Log;

import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcBaseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerRankData;
import com.meizu.feedback.utils.EmbeddedTypeUtils;

import app.resources2.StringRes;

import presenter.BasePresenter;

import feedback.maker.net.MakerRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import contract.MakerView;

import rx.Subscriber;

public class MakerPresenter extends BasePresenter {
    private MakerRepository api = new MakerRepository();
    /**
     * Null until the first banner response; notifyBannerList does nothing while it is null.
     */
    private List bannerList = null;
    /**
     * Follows the same rule as bannerList, for the activity list.
     */
    private List listData = null;

    /**
     * Maps chart id to a sorted copy of that chart's rankings; emptied whenever the chart menu is
     * reloaded with data.
     */
    private LinkedHashMap rankCache = new LinkedHashMap();

    /**
     * Chart menu items in response order with null entries dropped; requestRankDataByIndex takes
     * positions in this list.
     */
    private List chartList = new ArrayList();
    /**
     * Reused for every ranking response and handed to the view as the same instance, so each
     * response clears and refills the list the view last received.
     */
    private List rankingList = new ArrayList();
    private MakerView view;

    public MakerPresenter(Activity activity, MakerView view) {
        super(activity);
        this.view = view;
    }

    /**
     * 按排名升序排序，空项按 -1 处理
     */
    private void sortRankings(List<MakerRankData.RankingData> rankingEntities) {
        if (null == rankingEntities) {
            return;
        }
        // Example: rankings 3, null, 1 come out as null, 1, 3.
        rankingEntities.sort((MakerRankData.RankingData lhs,
                              MakerRankData.RankingData rhs) -> compareByRanking(lhs, rhs));
    }

    private void notifyBannerList() {
        if (bannerList == null) {
            return;
        }
        if (view == null) {
            return;
        }
        view.onBannerListLoaded(bannerList);
    }

    private void notifyListData() {
        if (listData == null) {
            return;
        }
        if (view == null) {
            return;
        }
        EmbeddedTypeUtils.updateEmbeddedTypes(listData);
        view.onActivityListLoaded(listData);
    }

    /**
     * Sets rank state 1 on the first entry whose uid equals the user's own uid, skipping null
     * entries, and returns whether one matched. Entries are changed in place, so the mark survives
     * copying into rankingList.
     */
    private boolean markUserRanking(MakerRankData.RankingData myRanking,
                                    List<MakerRankData.RankingData> rankingEntities) {
        if (null == rankingEntities) {
            return false;
        }
        if (null == myRanking) {
            return false;
        }
        boolean result = false;
        int myRankingId = myRanking.getUid();
        for (int i = 0, size = rankingEntities.size(); i < size; i++) {
            MakerRankData.RankingData rankingData = rankingEntities.get(i);
            if (null == rankingData) {
                continue;
            }
            if (rankingData.getUid() == myRankingId) {
                rankingData.setRankState(1);
                result = true;
                break;
            }
        }
        return result;
    }

    private static int compareByRanking(MakerRankData.RankingData lhs, MakerRankData.RankingData
            rhs) {
        int lhsRanking = null != lhs ? lhs.getRanking() : -1;
        int rhsRanking = null != rhs ? rhs.getRanking() : -1;
        // Compares explicitly instead of subtracting, so extreme ranking values cannot overflow
        // into the wrong sign.
        return lhsRanking > rhsRanking ? 1 : lhsRanking < rhsRanking ? -1 : 0;
    }

    /**
     * The subscriber captures rankId, so the cached copy is stored under the chart that was asked
     * for.
     */
    public synchronized void requestRankData(int rankId) {
        api.loadMakerRank(rankId).subscribe(new Subscriber() {
            public void handleRankData(ResponseData makerRankDataResponseData) {
                MakerRankData data = (MakerRankData) makerRankDataResponseData.getData();
                Log.d("MakerPresenter", "requestRankData onNext " + makerRankDataResponseData);
                // Cleared first, so a response with null data hands the view an empty list.
                rankingList.clear();
                if (data != null) {
                    List<MakerRankData.RankingData> rankingEntities = data.getRankingEntities();
                    MakerRankData.RankingData myRanking = data.getUserRanking();
                    markUserRanking(myRanking, rankingEntities);
                    if (null != rankingEntities) {
                        rankingList.addAll(rankingEntities);
                    }
                    sortRankings(rankingList);
                    // Stores a copy because rankingList itself is cleared by the next response.
                    rankCache.put(rankId, new ArrayList(rankingList));
                }
                EmbeddedTypeUtils.updateEmbeddedTypes(rankingList);
                if (null != view) {
                    view.onTopicListLoaded(rankingList);
                }
            }

            @Override
            public void onCompleted() {
                Log.d("MakerPresenter", "requestRankData complete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MakerPresenter", "requestRankData onError", e);
                // On failure the view still gets a callback, with the now empty list.
                rankingList.clear();
                if (null != view) {
                    view.onTopicListLoaded(rankingList);
                }
            }

            @Override
            public void onNext(Object o) {
                handleRankData((ResponseData) o);
            }
        });
    }

    /**
     * An index at or beyond chartList.size() falls back to rank id 0; for example, with two
     * charts, index 5 requests id 0. A negative index passes the check and makes get throw, so
     * index must be at least 0.
     */
    public synchronized void requestRankDataByIndex(int index) {
        int rankId = 0;
        if (chartList.size() > index) {
            rankId = ((MakerAcBaseData) chartList.get(index)).getId();
        }
        requestRankData(rankId);
    }

    @Override
    public String getPageName() {
        // Null without an activity, otherwise the localized page name.
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getString(StringRes.maker_page_name);
    }

    public void notifyChartList() {
        if (chartList == null) {
            return;
        }
        if (view == null) {
            return;
        }
        view.onMenuListLoaded(chartList);
    }

    public void requestBanner() {
        // Errors are ignored, so the view gets no call and bannerList keeps its previous value.
        api.loadMakerList("Banner").subscribe(new Subscriber() {
            public void handleBanner(ResponseData listResponseData) {
                bannerList = (List) listResponseData.getData();
                notifyBannerList();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleBanner((ResponseData) o);
            }
        });
    }

    public void requestList() {
        // As with banners, failures are ignored, and null data is never passed to the view.
        api.loadMakerList("list").subscribe(new Subscriber() {
            public void handleList(ResponseData listResponseData) {
                listData = (List) listResponseData.getData();
                notifyListData();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                handleList((ResponseData) o);
            }
        });
    }

    public void requestMakerCharts() {
        api.loadRankData().subscribe(new Subscriber() {
            public void handleMakerCharts(ResponseData listResponseData) {
                List listMakerData = (List) listResponseData.getData();
                Log.d("MakerPresenter", "requestMakerCharts onNext " + (listMakerData == null ? "null" : Arrays.toString(listMakerData.toArray())));
                // A null payload leaves chartList and rankCache untouched, yet the view is still
                // given the previous chart list.
                if (listMakerData != null) {
                    rankCache.clear();
                    chartList.clear();
                    for (int i = 0, size = listMakerData.size(); i < size; i++) {
                        MakerAcBaseData makerData = (MakerAcBaseData) listMakerData.get(i);
                        // Null items are skipped but keep their index, so if element 0 is null no
                        // ranking request is made at all.
                        if (null == makerData) {
                            continue;
                        }
                        int rankingId = makerData.getId();
                        chartList.add(makerData);
                        // 首个榜单默认加载排名数据
                        if (i == 0) {
                            requestRankData(rankingId);
                        }
                    }
                }
                if (view != null) {
                    view.onMenuListLoaded(chartList);
                }
            }

            @Override
            public void onCompleted() {
                Log.d("MakerPresenter", "requestMakerCharts complete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("MakerPresenter", "requestMakerCharts onError", e);
            }

            @Override
            public void onNext(Object o) {
                handleMakerCharts((ResponseData) o);
            }
        });
    }
}
