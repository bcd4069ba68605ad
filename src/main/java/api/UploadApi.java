package api;

import com.meizu.feedback.chatbot.net.bean.BreakpointInfoBean;
import com.meizu.feedback.chatbot.net.bean.ConfigBean;
import com.meizu.feedback.chatbot.net.bean.ResponseData;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The chat backend's uploads: the system log (a multipart form with the question id, the file's
 * digest, the file and the sign-in token), and the files a chat message carries, sent in
 * divisions (BizKey's fields) and then named by the message.
 */
public interface UploadApi {

    @POST("chat/log/upload")
    Observable<ResponseData> upload(@Body MultipartBody body);

    /** The upload limit. */
    @GET("chat/upload/config")
    Observable<ResponseData<ConfigBean>> config();

    /** One division of a file; the answer tells what the server holds of that file. */
    @POST("chat/upload/chunk")
    Observable<ResponseData<BreakpointInfoBean>> uploadChunk(@Body MultipartBody body);

    /** The message with the files (their digests) that it carries. */
    @FormUrlEncoded
    @POST("chat/upload/finish")
    Observable<ResponseData> finish(@FieldMap Map<String, String> fields);
}
