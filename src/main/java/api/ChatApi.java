package api;

import com.meizu.feedback.chatbot.net.bean.DataBean;
import com.meizu.feedback.chatbot.net.bean.PromptBean;
import com.meizu.feedback.chatbot.net.bean.ResponseData;
import com.meizu.feedback.chatbot.net.bean.SystemAppPromptBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The chat backend: question suggestions for what the user is typing, the user's messages and
 * the prompts for a system app's problem.
 */
public interface ChatApi {

    @GET("chat/question/suggest")
    Observable<ResponseData<List<PromptBean>>> suggestQuestions(@Query("keyword") String keyword);

    /** Sends the user's text in the given chat; the answer lists the questions it matches. */
    @FormUrlEncoded
    @POST("chat/message")
    Observable<ResponseData<DataBean>> sendMessage(@Field("access_token") String token, @Field("content") String content, @Field("chat_id") long chatId);

    /** The prompts offered for a system app's problem, described by the app's name. */
    @GET("chat/systemApp/prompts")
    Observable<ResponseData<List<SystemAppPromptBean>>> systemAppPrompts(@Query("description") String description);
}
