package api;

import com.meizu.feedback.chatbot.net.bean.ResponseData;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The chat backend's upload call: a multipart form with the question id, the file's digest, the
 * file and the sign-in token.
 */
public interface UploadApi {

    @POST("chat/log/upload")
    Observable<ResponseData> upload(@Body MultipartBody body);
}
