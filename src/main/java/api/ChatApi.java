package api;

import com.meizu.feedback.chatbot.net.bean.PromptBean;
import com.meizu.feedback.chatbot.net.bean.ResponseData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The chat backend's question suggestions for what the user is typing.
 */
public interface ChatApi {

    @GET("chat/question/suggest")
    Observable<ResponseData<List<PromptBean>>> suggestQuestions(@Query("keyword") String keyword);
}
