/*
 * Declares the help community's HTTP calls for Retrofit, which turns each method into a request
 * under the help base address. @Query values go into the address, @Field values into a
 * form-encoded body, and q sends its body as given. Each call returns a cold Observable, so
 * nothing is sent until it is subscribed. Replies decode into a BaseEntity with the named data
 * type, into a BaseEntity whose data has no declared type, or into a raw JsonObject whose code the
 * caller reads itself.
 */
package com.meizu.feedback.framework.net;

import com.google.gson.JsonObject;
import com.meizu.feedback.framework.base.entity.BaseEntity;
import com.meizu.feedback.help.entity.AnswerInfo;
import com.meizu.feedback.help.entity.AskListInfo;
import com.meizu.feedback.help.entity.AskMoreInfo;
import com.meizu.feedback.help.entity.ChannelInfo;
import com.meizu.feedback.help.entity.HelpDetailInfo;
import com.meizu.feedback.help.entity.HelpSearchInfo;
import com.meizu.feedback.help.entity.QaSubmitSuccessInfo;
import com.meizu.feedback.help.entity.mine.MedalInfo;
import com.meizu.feedback.help.entity.mine.MyAnswerInfo;
import com.meizu.feedback.help.entity.mine.MyAskInfo;
import com.meizu.feedback.help.entity.mine.UserCountInfo;
import com.meizu.feedback.help.entity.mine.UserInfo;
import com.meizu.feedback.help.entity.report.ReportMarks;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Retrofit service for the help community (questions, answers and the user's own page). The
 * method names are the ones its callers use; the paths are this app's own, served by the stand-in
 * server under the same names.
 */
public interface HelpApi {
    @GET("ask/list")
    Observable<BaseEntity<AskListInfo>> j(@Query("access_token") String token, @Query("module_id") String moduleId,
                                          @Query("sort_type") String sortType, @Query("sort_value") String sortValue,
                                          @Query("page") String page);

    @GET("ask/detail")
    Observable<BaseEntity<HelpDetailInfo>> v(@Query("access_token") String token, @Query("ask_id") String askId);

    /**
     * Unlike the list and detail calls, this one carries no access_token.
     */
    @GET("ask/search")
    Observable<BaseEntity<HelpSearchInfo>> n(@Query("keywords") String keywords, @Query("machine") String machine,
                                             @Query("firmware") String firmware);

    /**
     * This call takes fifteen string form fields in a fixed order. Callers must pass them in
     * exactly this order, since every field is a String and a swapped pair still compiles.
     */
    @FormUrlEncoded
    @POST("ask/new")
    Observable<BaseEntity<QaSubmitSuccessInfo>> w(@Field("custom_param") String customParam, @Field("access_token") String token,
                                                  @Field("machine") String machine, @Field("firmware") String firmware,
                                                  @Field("title") String title, @Field("content") String content,
                                                  @Field("views") String views, @Field("tags") String tags,
                                                  @Field("help_id_tree") String helpIdTree, @Field("faq_id") String faqId,
                                                  @Field("feedback_id") String feedbackId, @Field("source_from") String sourceFrom,
                                                  @Field("reserved1") String reserved1, @Field("reserved2") String reserved2,
                                                  @Field("reserved3") String reserved3);

    /**
     * ask_id is an int here but a String in closeQuestion; Retrofit writes either one as its
     * decimal text, so the form body looks the same.
     */
    @FormUrlEncoded
    @POST("ask/delete")
    Observable<JsonObject> a(@Field("ask_id") int askId, @Field("access_token") String token);

    /**
     * The reply is a raw JsonObject; BaseData.handleResponseWithJsonObject treats code 200 as
     * success and 401 as a token error.
     */
    @FormUrlEncoded
    @POST("ask/close")
    Observable<JsonObject> closeQuestion(@Field("access_token") String token, @Field("ask_id") String askId);

    /**
     * Posts ask/report with the question and reason ids as ints; the reply's data has no declared
     * type.
     */
    @FormUrlEncoded
    @POST("ask/report")
    Observable<BaseEntity> getAnswerList(@Field("access_token") String token, @Field("ask_id") int askId,
                                         @Field("reason_id") int reasonId);

    @GET("ask/more")
    Observable<BaseEntity<AskMoreInfo>> o(@Query("access_token") String token, @Query("ask_id") String askId,
                                          @Query("custom_param") String customParam);

    /**
     * This is the only paged call that also sets rows, and it sends no token.
     */
    @GET("answer/list")
    Observable<BaseEntity<AnswerInfo>> h(@Query("ask_id") String askId, @Query("page") String page, @Query("rows") String rows);

    @FormUrlEncoded
    @POST("answer/new")
    Observable<BaseEntity> d(@Field("access_token") String token, @Field("ask_id") String askId,
                             @Field("parent_id") String parentId, @Field("content") String content,
                             @Field("custom_param") String customParam);

    @POST("answer/image")
    Observable<BaseEntity> q(@Body RequestBody body);

    @FormUrlEncoded
    @POST("answer/adopt")
    Observable<BaseEntity> g(@Field("access_token") String token, @Field("ask_id") String askId, @Field("answer_id") String answerId);

    /**
     * Carries no access_token, only the answer and question ids.
     */
    @FormUrlEncoded
    @POST("answer/praise")
    Observable<BaseEntity> m(@Field("answer_id") String answerId, @Field("ask_id") String askId);

    @FormUrlEncoded
    @POST("answer/close")
    Observable<JsonObject> closeAnswer(@Field("access_token") String token, @Field("ask_id") String askId,
                                       @Field("answer_id") String answerId);

    /**
     * Posts answer/delete with int answer and question ids, the answer id first.
     */
    @FormUrlEncoded
    @POST("answer/delete")
    Observable<BaseEntity> getQuestionList(@Field("access_token") String token, @Field("answer_id") int answerId,
                                           @Field("ask_id") int askId);

    /**
     * Neither report-mark call takes parameters; answerMarks and askMarks both decode to
     * ReportMarks.
     */
    @GET("report/answerMarks")
    Observable<BaseEntity<ReportMarks>> getCategories();

    @GET("report/askMarks")
    Observable<BaseEntity<ReportMarks>> getHotQuestions();

    @GET("my/asks")
    Observable<BaseEntity<MyAskInfo>> b(@Query("access_token") String token, @Query("status") String status,
                                        @Query("page") String page);

    /**
     * Here page comes before the token.
     */
    @GET("my/answers")
    Observable<BaseEntity<MyAnswerInfo>> e(@Query("page") String page, @Query("access_token") String token);

    @GET("my/medals")
    Observable<BaseEntity<MedalInfo>> p(@Query("access_token") String token);

    @GET("my/info")
    Observable<BaseEntity<UserInfo>> getUserInfo(@Query("access_token") String token);

    @GET("my/count")
    Observable<BaseEntity<UserCountInfo>> getUserCount(@Query("access_token") String token);

    /**
     * Posts my/read with an id and msg_type; its raw JsonObject reply goes through the same code
     * check as the close calls.
     */
    @FormUrlEncoded
    @POST("my/read")
    Observable<JsonObject> updateReadStatus(@Field("id") String id, @Field("msg_type") String msgType,
                                            @Field("access_token") String token);

    @GET("channel/list")
    Observable<BaseEntity<ChannelInfo>> getSubscribeChannels(@Query("access_token") String token, @Query("machine") String machine,
                                                             @Query("firmware") String firmware);

    /**
     * anc and subtags each go out as a single form field, so any list must already be joined into
     * one string.
     */
    @FormUrlEncoded
    @POST("channel/subscribe")
    Observable<BaseEntity> uploadSubscribeList(@Field("access_token") String token, @Field("anc") String anc,
                                               @Field("subtags") String subtags);

    /**
     * Decodes into AskListInfo, the same type as ask/list, and sends no token.
     */
    @GET("tutorial/info")
    Observable<BaseEntity<AskListInfo>> getTutorialInfo(@Query("machine") String machine, @Query("firmware") String firmware);
}
