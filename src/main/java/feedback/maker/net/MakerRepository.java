/*
 * Wraps MakerApi calls for the maker screens and fills in the account access token and device
 * properties, so callers pass only ids or a position. Each method returns a raw Observable that
 * runs the request on the io scheduler and delivers results on the Android main thread. Nothing is
 * sent until something subscribes.
 */
package feedback.maker.net;

import android.util.Log;

import com.meizu.feedback.framework.net.BaseData;
import com.meizu.feedback.utils.SystemPropertiesUtils;

import feedback.auth.MzAccountAuthHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import rx.Observable;

public class MakerRepository extends BaseData {

    /**
     * Built once per repository instance from the shared ApiClient singleton, and the cast matches
     * the interface passed to create.
     */
    private MakerApi api = (MakerApi) ApiClient.getInstance().create(MakerApi.class);

    // 封装获取创作体验详情的方法
    public Observable loadMakerDetail(int makerId) {
        return api.getMakerDetails(makerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadMakerRank(int makeId) {

        // The token is read when this method is called, not at subscription. An Observable that is
        // held across a login change therefore still carries the token from when it was made.
        return api.getMakerRank(MzAccountAuthHelper.getAccessToken(), makeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadMakerRecords(int makeId) {
        return api.getMyRecords(MzAccountAuthHelper.getAccessToken(),makeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadMakerList(String position) {
        String flymeVersion = SystemPropertiesUtils.getFlymeVersionId();
        Log.e("https", "getMarkerAcListData: " + flymeVersion);
        // Sends the Flyme version id, the given position, the device name as machine and the
        // display version as firmware, in the order MakerApi declares them.
        return api.getMakerList(flymeVersion,position, SystemPropertiesUtils.getMobileName(),SystemPropertiesUtils.getDisplayVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadMyCreations() {
        String access_token = MzAccountAuthHelper.getAccessToken();
        Log.e("https", "getMineCreationData");
        return api.getMyCreations(access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable loadRankData() {
        String access_token = MzAccountAuthHelper.getAccessToken();
        Log.e("https", "getRankAcData");
        return api.getUserCharts(access_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
