/*
 * Declares the maker feature's GET endpoints as Retrofit service methods, with each parameter sent
 * as a query string entry. Every call returns an RxJava Observable of a ResponseData wrapper
 * around a single item or a list. Implementations come from ApiClient.create, so each path is
 * resolved against that client's base URL.
 */
package feedback.maker.net;

import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcBaseData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcData;
import com.meizu.feedback.feedback.activity.maker.data.MakerAcDetailData;
import com.meizu.feedback.feedback.activity.maker.data.MakerMineAcData;
import com.meizu.feedback.feedback.activity.maker.data.MakerRankData;
import com.meizu.feedback.feedback.activity.maker.data.MakerRecordData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
 * replacing it. Four of the six calls send the account token as access_token. getMakerDetails and
 * getMakerList send no token, and getMakerList sends device and firmware details instead. The
 * record and rank calls name their id makeId, while the details call uses makerId.
 */
public interface MakerApi {

    // 获取创作体验详情数据
    @GET("AI/make/getMakerDetails")
    Observable<ResponseData<MakerAcDetailData>> getMakerDetails(@Query("makerId") int makerId);

    // 获取创作者榜单数据
    @GET("AI/make/getusercharts")
    Observable<ResponseData<List<MakerAcBaseData>>> getUserCharts(@Query("access_token") String token);

    // 获取作品数据列表
    @GET("AI/make/list")
    Observable<ResponseData<List<MakerAcData>>> getMakerList(@Query("flymeVersion") String flymeVersion,@Query("position") String position,@Query("machine") String machine,@Query("firmware") String firmware);

    // 获取我的创作记录
    @GET("AI/make/myco-record")
    Observable<ResponseData<List<MakerRecordData>>> getMyRecords(@Query("access_token") String token, @Query("makeId") int makeId);
    // 获取创作体验榜单数据
    @GET("AI/make/themakercharts")
    Observable<ResponseData<MakerRankData>> getMakerRank(@Query("access_token") String token, @Query("makeId") int makeId);
    // 获取我的创作数据
    @GET("AI/make/mycoCreation")
    Observable<ResponseData<List<MakerMineAcData>>> getMyCreations(@Query("access_token") String token);

}
