/*
 * Builds one lazily created, shared Retrofit setup from an OkHttp client, Gson conversion and
 * RxJava Observable call adapters, and hands out API interface implementations from it. Callers
 * first obtain the instance through getInstance and then call create with a service interface.
 */
package feedback.maker.net;

import com.meizu.feedback.utils.FeedbackConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    private static final String BASE_URL = "https://support.example/";
    private static ApiClient instance;
    private final Retrofit retrofit;

    private final HttpLoggingInterceptor httpLogger;

    private ApiClient() {

        httpLogger = new HttpLoggingInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each time out after 10 seconds, while writes get 30 seconds.
        int timeOut = 10;
        int writeTimeout = 30;
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);

        OkHttpClient okHttpClient =  builder.build();



        retrofit = new Retrofit.Builder()
                .baseUrl(FeedbackConfig.backendUrl(BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Being synchronized makes the null check and the construction one step, so concurrent first
     * calls still build only one client.
     */
    public synchronized static ApiClient getInstance() {
        if (null == instance) {
            instance = new ApiClient();
        }
        return instance;
    }


    /**
     * Returns Retrofit's generated implementation of the given interface as a raw Object, and the
     * caller casts it, as MakerRepository does with MakerApi.
     */
    public Object create(Class clazz) {
        return retrofit.create(clazz);
    }

}
