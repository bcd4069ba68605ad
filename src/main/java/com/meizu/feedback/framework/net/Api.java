/*
 * Declares the Retrofit endpoints of the feedback and help backend: FAQ lists and details,
 * question categories and submission, image uploads, home modules, search, banners, topics,
 * tutorials, and AI review appeals and reports. Relative paths resolve against the base URL
 * Retrofit is built with, while methods annotated with a full URL ignore that base. @Path values
 * fill URL segments, @Query values go into the query string, and @Field values form a URL-encoded
 * body, which is why every @Field method also carries @FormUrlEncoded. All methods but
 * uploadStoreAuthImage return RxJava Observables, which send the request only when subscribed.
 */
package com.meizu.feedback.framework.net;

import com.google.gson.JsonObject;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.feedback.entity.CssInfo;
import com.meizu.feedback.feedback.entity.GlobalSearchInfo;
import com.meizu.feedback.feedback.entity.SearchLabelInfo;
import com.meizu.feedback.feedback.entity.UploadStoreResultInfo;
import com.meizu.feedback.feedback.entity.banner.BannerDetailInfo;
import com.meizu.feedback.feedback.entity.banner.BannerInfo;
import com.meizu.feedback.feedback.entity.faq.FaqClassifyInfo;
import com.meizu.feedback.feedback.entity.faq.FaqDetailInfo;
import com.meizu.feedback.feedback.entity.faq.FaqListInfo;
import com.meizu.feedback.feedback.entity.faq.FaqNewGuideInfo;
import com.meizu.feedback.feedback.entity.faq.FaqSmartInfo;
import com.meizu.feedback.feedback.entity.faq.FaqTitleInfo;
import com.meizu.feedback.feedback.entity.faq.SearchResultInfo;
import com.meizu.feedback.feedback.entity.faq.SmartClassifyInfo;
import com.meizu.feedback.feedback.entity.fck.FckCategoryInfo;
import com.meizu.feedback.feedback.entity.fck.FckDetailInfo;
import com.meizu.feedback.feedback.entity.fck.FckLabelInfo;
import com.meizu.feedback.feedback.entity.fck.FckStraightInfo;
import com.meizu.feedback.feedback.entity.fck.SubmitSuccessInfo;
import com.meizu.feedback.feedback.entity.home.HomePageListInfo;
import com.meizu.feedback.feedback.entity.home.MyFeedbackInfo;
import com.meizu.feedback.feedback.entity.home.NavigationInfo;
import com.meizu.feedback.feedback.entity.topic.ChoiceInfo;
import com.meizu.feedback.feedback.entity.topic.TopicHeadInfo;
import com.meizu.feedback.feedback.entity.topic.TopicInfo;
import com.meizu.feedback.feedback.entity.topic.TopicViewPagerInfo;
import com.meizu.feedback.framework.base.entity.BaseCommonEntity;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.help.entity.QuestionnaireInfo;
import com.meizu.feedback.home.entity.HomeBanner;
import com.meizu.feedback.report.entity.AppealListBean;
import com.meizu.feedback.report.entity.ReportListBean;
import com.meizu.feedback.share.ShareInfo;
import com.meizu.feedback.tutorial.bean.Section;
import com.meizu.feedback.tutorial.bean.TutorialItem;
import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit binds parameters by annotation name rather than by position, so the Java argument order
 * need not follow the order of the placeholders in the path.
 */
public interface Api {
    //banner相关
    @FormUrlEncoded
    @POST("banner/detail/{bannerId}")
    Observable<BaseEntity<BannerDetailInfo>> getBannerDetailInfo(@Field("access_token") String access_token, @Path("bannerId") String bannerId);

    /**
     * The access token goes in the form body while both ids are path segments; unlike the detail
     * call above, the result is BaseEntity without a type argument.
     */
    @FormUrlEncoded
    @POST("banner/click/{bannerId}/{clickType}")
    Observable<BaseEntity> getBannerPraiseData(@Field("access_token") String access_token, @Path("bannerId") String bannerId,
                                               @Path("clickType") String clickType);

    //faq分类相关

    @GET("f7/category/faq/{machine}/{firmware}")
    Observable<BaseEntity<FaqClassifyInfo>> getFaqClassifyData(@Path("machine") String machine, @Path("firmware") String firmware);

    /**
     * Issues a plain GET whose only input is the scroll bar id, despite the upload in its name;
     * the result is an untyped BaseEntity.
     */
    @GET("f6/scrollBar/detail/{scrollBarId}")
    Observable<BaseEntity> uploadQuestionnairePvData(@Path("scrollBarId") String scrollBarId);

    //faq相关
    @GET("faq/read/{machine}/{firmware}/{page}")
    Observable<BaseEntity<FaqListInfo>> getFaqReadListData(@Path("machine") String machine, @Path("firmware") String firmware, @Path("page") String page);

    /**
     * The content type is the first path segment, ahead of machine and firmware, and the page
     * number is passed as a string like every other path value.
     */
    @GET("home/contentlist/{type}/{machine}/{firmware}/{page}")
    Observable<BaseEntity<FaqListInfo>> getFaqContentListData(@Path("type") String type, @Path("machine") String machine, @Path("firmware") String firmware, @Path("page") String page);


    @GET("faq/list/{categoryId}/{machine}/{firmware}/{page}")
    Observable<BaseEntity<FaqListInfo>> getFaqListData(@Path("categoryId") String categoryId, @Path("machine") String machine, @Path("firmware") String firmware, @Path("page") String page);

    @GET("faq/topList/{machine}/{firmware}/{type}/{page}")
    Observable<BaseEntity<FaqListInfo>> getFaqTopListData(@Path("machine") String machine, @Path("firmware") String firmware, @Path("type") String type, @Path("page") String page);

    /**
     * Parameters are declared as token, machine, firmware, id, but the path is built as
     * faq_id/machine/firmware, following the placeholder names.
     */
    @FormUrlEncoded
    @POST("faq/detail/{faq_id}/{machine}/{firmware}")
    Observable<BaseEntity<FaqDetailInfo>> getFaqDetailData(@Field("access_token") String access_token,
                                                           @Path("machine") String machine,
                                                           @Path("firmware") String firmware,
                                                           @Path("faq_id") String faq_id);

    @GET("faq/detailRelate/{faq_id}/{machine}/{firmware}")
    Observable<BaseEntity<FaqTitleInfo>> getFaqRelateListData(@Path("faq_id") String faq_id, @Path("machine") String machine, @Path("firmware") String firmware);

    /**
     * Returns FAQ entries for a question category with the same FaqListInfo type as the paged
     * lists, but without a page segment.
     */
    @GET("faq/qaRelateList/{categoryId}/{machine}/{firmware}")
    Observable<BaseEntity<FaqListInfo>> getFckFaqListData(@Path("categoryId") String categoryId, @Path("machine") String machine, @Path("firmware") String firmware);


    /**
     * Unlike the surrounding calls, the response is mapped straight to HomePageListInfo with no
     * BaseEntity wrapper.
     */
    @GET("f6/home/list/{machineType}/{firmware}")
    Observable<HomePageListInfo> getHomePageListData(@Path("machineType") String machineType, @Path("firmware") String firmware);


    /**
     * Same shape as the banner and topic click calls: token in the form, target id and click type
     * in the path.
     */
    @FormUrlEncoded
    @POST("faq/newClick/{faqId}/{clickType}")
    Observable<BaseEntity> getPraiseData(@Field("access_token") String access_token,
                                         @Path("faqId") String faqId,
                                         @Path("clickType") String clickType);

    //fck相关
    @GET("category/qa/{machineType}/{firmware}")
    Observable<BaseEntity<FckCategoryInfo>> getFckCategoryData(@Path("machineType") String machineType, @Path("firmware") String firmware);

    /**
     * The full URL sends this to a different host than the relative paths, and every input is a
     * query parameter instead of a path segment.
     */
    @GET("https://support-common.flyme.cn/v4/module/category/qa")
    Observable<BaseEntity<FckCategoryInfo>> getFckHelpCategoryData(@Query("effective_type") String effectiveType,
                                                                   @Query("machine") String machine,
                                                                   @Query("firmware") String firmware);

    @GET("f7/category/label/{machineType}/{firmware}")
    Observable<BaseEntity<FckLabelInfo>> getFckLabelData(@Path("machineType") String machineType, @Path("firmware") String firmware);

    @GET("qa/quickList/{categoryId}/{machine}/{firmware}")
    Observable<BaseEntity<FckStraightInfo>> getFckStraightData(@Path("categoryId") String categoryId, @Path("machine") String machine, @Path("firmware") String firmware);

    /**
     * Several record ids can travel in the single qids segment; path values are URL-encoded, so a
     * slash inside one does not add a segment. The raw JsonObject is left for the caller to read.
     */
    @FormUrlEncoded
    @POST("my/delRecord/{qids}")
    Observable<JsonObject> deleteHistoryRecord(@Path("qids") String qids, @Field("access_token") String access_token);

    /**
     * The whole request body, including its content type and any multipart layout, is built by the
     * caller, and Retrofit sends it unchanged.
     */
    @POST("https://support-japi.flyme.cn/v4/co-help/image/upload")
    Observable<JsonObject> uploadAIImage(@Body RequestBody requestBody);

    /**
     * Like uploadAIImage, takes a caller-built body and returns the unparsed JSON object.
     */
    @POST("https://support-japi.flyme.cn/v4/co-help/accuse/feedback")
    Observable<JsonObject> aiAccuse(@Body RequestBody requestBody);

    @POST("https://support-business.flyme.cn/v4/aiReview/appeal")
    Observable<JsonObject> aiAppeal(@Query("access_token") String access_token,@Query("content") String content);

    /**
     * Both AI review lists use ResponseData rather than BaseEntity as their envelope, each holding
     * a list of beans.
     */
    @GET("https://support-business.flyme.cn/v4//aiReview/queryAppeal")
    Observable<ResponseData<List<AppealListBean>>> getAppealList(@Query("access_token") String token);

    @GET("https://support-business.flyme.cn/v4/AiContentReport/list")
    Observable<ResponseData<List<ReportListBean>>> getReportList(@Query("access_token") String token);

    /**
     * Uses query parameters for the question id and token, whereas most relative endpoints here
     * put ids in the path.
     */
    @GET("https://support-business.flyme.cn/v4/module/qa/detail")
    Observable<BaseEntity<FckDetailInfo>> getFckDetail(@Query("qid") String qid, @Query("access_token") String token);

    /**
     * Submits a new question: categoryId and second_classify_id fill the two path segments and the
     * other 22 values form the URL-encoded body. Retrofit leaves out any field whose argument is
     * null.
     */
    @FormUrlEncoded
    @POST("https://support-business.flyme.cn/v4/sdk/qa/new/{categoryId}/{id}")
    Observable<BaseEntity<SubmitSuccessInfo>> postFckData(@Path("categoryId") String categoryId, @Path("id") String second_classify_id, @Field("content") String content,
                                                          @Field("contact") String contact, @Field("third_party_name") String third_party_name,
                                                          @Field("third_party_version") String third_party_version, @Field("apk_version") String apk_version,
                                                          @Field("version_code") String version_code, @Field("app_version") String app_version,
                                                          @Field("location") String location, @Field("is_root") String is_root,
                                                          @Field("imei") String imei, @Field("qa_type") String qa_type,
                                                          @Field("machine") String machine, @Field("firmware") String firmware,
                                                          @Field("access_token") String access_token, @Field("sn") String sn,
                                                          @Field("gsm_baseband") String gsm_baseband, @Field("cdma_baseband") String cdma_baseband,
                                                          @Field("sid") String sid, @Field("is_from_flyme") String is_from_flyme,
                                                          @Field("firmware_all") String firmware_all, @Field("flyme_version") String flyme_version,
                                                          @Field("android_id") String android_id);

    /**
     * Appends a caller-built body to an existing question; like postFckData, it returns
     * SubmitSuccessInfo.
     */
    @POST("qa/newAppend/{questionId}")
    Observable<BaseEntity<SubmitSuccessInfo>> uploadImage(@Path("questionId") String questionId, @Body RequestBody requestBody);

    /**
     * Keywords are posted as a form field and the answer is a category list, the same type
     * getFckCategoryData returns.
     */
    @FormUrlEncoded
    @POST("f6/search/qacategory")
    Observable<BaseEntity<FckCategoryInfo>> getSearchFckCategoryData(@Field("keywords") String keywords, @Field("machine") String machine,
                                                                     @Field("firmware") String firmware);


    //首页相关
    @GET("https://support-common.flyme.cn/v4/module/banner")
    Observable<BaseEntity<HomeBanner>> getHomeBanners(@Query("machine") String machine, @Query("firmware") String firmware,
                                            @Query("imei") String imei, @Query("userId") String userId);

    @GET("https://support-common.flyme.cn/v4/module/scrollBar")
    Observable<BaseEntity<QuestionnaireInfo>> getQuestionnaireData(@Query("machine") String machine, @Query("firmware") String firmware);

    /**
     * hasRemote is a string query value; Retrofit omits any query parameter whose argument is
     * null.
     */
    @GET("https://support-common.flyme.cn/v4/module/nav")
    Observable<BaseEntity<NavigationInfo>> getNavigateData(@Query("machine") String machine, @Query("version") String version,
                                                           @Query("firmware") String firmware, @Query("hasRemote") String hasRemote);

    //搜索相关
    @FormUrlEncoded
    @POST("search")
    Observable<BaseEntity<FaqTitleInfo>> getSearchData(@Field("keywords") String keywords,
                                                       @Field("machine") String machine, @Field("firmware") String firmware);

    //点评相关
    @FormUrlEncoded
    @POST("qa/eva")
    Observable<BaseEntity> evaTheAnswer(@Field("qid") String qid, @Field("level") String level,
                                        @Field("reason") String reason, @Field("version_code") String version_code, @Field("access_token") String access_token);

    @FormUrlEncoded
    @POST("my/delnotice/{qid}")
    Observable<JsonObject> postReadStatus(@Path("qid") String qid, @Field("access_token") String access_token);

    /**
     * Unlike uploadImage, no question id is sent, and the reply is unparsed JSON.
     */
    @POST("https://support-api.flyme.cn/v4/qa/newImg")
    Observable<JsonObject> uploadImageSingle(@Body RequestBody file);

    /**
     * type selects which records are returned; both values travel in the form body.
     */
    @FormUrlEncoded
    @POST("f7/my/record")
    Observable<BaseEntity<MyFeedbackInfo>> getMyFeedbackRecord(@Field("access_token") String access_token, @Field("type") String type);

    /**
     * The only method returning a plain Retrofit Call: nothing is sent until the caller runs
     * execute or enqueue, and the body is parsed into UploadStoreResultInfo.
     */
    @POST("store/newVerifyImg")
    Call<UploadStoreResultInfo> uploadStoreAuthImage(@Body RequestBody file);

    //横幅相关
    @GET("https://support-common.flyme.cn/v4/module/banner")
    Observable<BaseEntity<BannerInfo>> getBannerData(@Query("machine") String machine, @Query("firmware") String firmware);

    //获取css
    @GET("index/getCss")
    Observable<BaseEntity<CssInfo>> getCssData();
    /**
     * The search text goes out under the query name sentence, and the result uses the
     * BaseCommonEntity envelope, while getSmartFaq below hits a sibling path with the same four
     * inputs and a BaseEntity envelope.
     */
    @GET("https://support-common.flyme.cn/v4/module/smart/classify")
    Observable<BaseCommonEntity<SmartClassifyInfo>> getSmartClassify(@Query("sentence") String keyword,
                                                                     @Query("machine") String machine,
                                                                     @Query("firmware") String firmware,
                                                                     @Query("imei") String imei);

    @GET("https://support-common.flyme.cn/v4/module/smart/similar")
    Observable<BaseEntity<FaqSmartInfo>> getSmartFaq(@Query("sentence") String keyword,
                                                     @Query("machine") String machine,
                                                     @Query("firmware") String firmware,
                                                     @Query("imei") String imei);

    //精选相关
    @GET("choiceness/list/{machine_type}/{firmware}/{page}")
    Observable<BaseEntity<ChoiceInfo>> getChoiceListData(@Path("machine_type") String machineType, @Path("firmware") String firmware,
                                                         @Path("page") String page);


    @FormUrlEncoded
    @POST("f6/search/hotword")
    Observable<BaseEntity<SearchLabelInfo>> getSearchHotLabel(@Field("machine") String machine, @Field("firmware") String firmware);

    /**
     * The query name is keyword here, while getSearchResultInfo below sends keywords; each name
     * must match what its endpoint reads.
     */
    @GET("https://support-common.flyme.cn/v4/module/search/knowledge")
    Observable<BaseCommonEntity<GlobalSearchInfo>> getGlobalSearchData(@Query("keyword") String keyword,
                                                                       @Query("machine") String machine,
                                                                       @Query("firmware") String firmware);
    /**
     * searchType is an int, which Retrofit writes into the query string as decimal text.
     */
    @GET("https://support-common.flyme.cn/v4/module/search")
    Observable<BaseEntity<SearchResultInfo>> getSearchResultInfo(@Query("keywords") String keyword,
                                                                 @Query("machine") String machine,
                                                                 @Query("firmware") String firmware,
                                                                 @Query("searchType") int searchType);

    //活动主题详情页相关
    //活动主题评论点赞
    @FormUrlEncoded
    @POST("topic/click/{topicId}/{clickType}")
    Observable<BaseEntity> getTopicPraiseData(@Field("access_token") String access_token, @Path("topicId") String topicId,
                                              @Path("clickType") String clickType);

    //获得活动主题详情页相关问题列表
    @GET("topic/detailRelate/{topicId}/{page}/{machine}/{firmware}")
    Observable<BaseEntity<FaqListInfo>> getTopicPageListData(@Path("topicId") String topicId, @Path("page") String page,
                                                             @Path("machine") String machine, @Path("firmware") String firmware);

    //获得活动主题详情页顶部数据
    @FormUrlEncoded
    @POST("topic/detail/{topicId}")
    Observable<BaseEntity<TopicHeadInfo>> getTopicPageHeadData(@Field("access_token") String access_token, @Path("topicId") String topicId);


    /**
     * The Java parameter is named activeId but fills the {topicId} placeholder, because binding
     * follows the annotation.
     */
    @GET("topic/active/{topicId}")
    Observable<BaseEntity<TopicViewPagerInfo>> getTopicViewPagerListData(@Path("topicId") String activeId);

    //主题列表数据的获取
    @GET("topic/list/{machine_type}/{firmware}/{page}")
    Observable<BaseEntity<TopicInfo>> getTopicListData(@Path("machine_type") String machineType, @Path("firmware") String firmware,
                                                       @Path("page") String page);

    /**
     * Both the share type and the id are path segments, and no token is sent.
     */
    @GET("share/card/{type}/{id}")
    Observable<BaseEntity<ShareInfo>> getShareInfo(@Path("type") String type, @Path("id") String id);

    // 新手引导首页数据获取
    @GET("https://support-common.flyme.cn/v4/module/newZone")
    Observable<BaseEntity<FaqNewGuideInfo>> getFaqNewGuideData(@Query("firmware") String firmware, @Query("machineType") String machineType,
                                                               @Query("page") String page);

    //获取产品使用教程页面数据
    @GET("https://support-common.flyme.cn/v4/module/tutorial/list")
    Observable<BaseEntity<TutorialItem>> getTutorials(@Query("machine") String machine,
                                                      @Query("firmware") String firmware);

    /**
     * Returns the sections under one tutorial, filtered by machine and firmware.
     */
    @GET("https://support-common.flyme.cn/v4/module/tutorial/section/list")
    Observable<BaseEntity<TutorialSectionRelation>> getSubSectionsByTutId(@Query("tutorialId") String tutorialId,
                                                                          @Query("machine") String machine,
                                                                          @Query("firmware") String firmware);
    /**
     * getSectionByTutId and getSectionBySecId call the same detail URL and differ only in the
     * query key, tutorialId or sectionId, that picks the section.
     */
    @GET("https://support-common.flyme.cn/v4/module/tutorial/section/detail")
    Observable<BaseCommonEntity<Section>> getSectionByTutId(@Query("tutorialId") String tutorialId);

    /**
     * Looks a section up directly by its own id.
     */
    @GET("https://support-common.flyme.cn/v4/module/tutorial/section/detail")
    Observable<BaseCommonEntity<Section>> getSectionBySecId(@Query("sectionId") String sectionId);

}
