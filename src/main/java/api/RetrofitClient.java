package api;

import com.meizu.feedback.utils.FeedbackConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the chat's uploads; its calls answer with RxJava 2 observables.
 */
public final class RetrofitClient {
    private static final String BASE_URL = "https://support.example/";
    private static RetrofitClient instance;
    private final Retrofit retrofit;
    private final String baseUrl = FeedbackConfig.backendUrl(BASE_URL);

    private RetrofitClient() {
        // Uploads are large, so writes get more time than connects and reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        // Made again when the backend setting points elsewhere (a run that starts a new server).
        if (instance == null || !instance.baseUrl.equals(FeedbackConfig.backendUrl(BASE_URL))) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
