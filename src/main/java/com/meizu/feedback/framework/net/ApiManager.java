/*
 * Builds one OkHttp client, once, on the first getInstance call, and puts two Retrofit services on
 * it, so both share timeouts, connections and interceptors. A request meets the rewriting
 * interceptor first and the logging one second, so the log shows the address actually sent. Calls
 * come back as RxJava Observables with JSON bodies decoded by Gson. Changing the log level changes
 * the one shared logging interceptor, so it applies to later requests of both services.
 */
package com.meizu.feedback.framework.net;

import android.util.Log;

import com.meizu.feedback.utils.FeedbackConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of the Retrofit services: Api for the feedback backend and HelpApi for the
 * help community. Every request passes the backend setting (FeedbackConfig.backendUrl), so the
 * base addresses and Api's absolute URLs all go to the server it names.
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    private static final String BASE_URL = "https://support-api.feedback.example/v4/";
    private static final String HELP_BASE_URL = "https://support-japi.feedback.example/v4/co-qa/";
    /**
     * BASIC logs only the request line and the response status line with its size and time, not
     * headers or bodies; resetLogLevel returns to it.
     */
    private static final HttpLoggingInterceptor.Level DEFAULT_LOG_LEVEL = HttpLoggingInterceptor.Level.BASIC;
    private static ApiManager instance;

    private final HttpLoggingInterceptor logging;
    private final Api defaultApi;
    private final HelpApi helpApi;

    private ApiManager() {
        logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        logging.setLevel(DEFAULT_LOG_LEVEL);
        // Connect and read time out after 10 seconds and write after 30; OkHttp runs these
        // interceptors in the order they are added.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        String target = FeedbackConfig.backendUrl(url);
                        // The request is rebuilt only when backendUrl returns a different string;
                        // an equal one goes on unchanged.
                        if (!url.equals(target)) {
                            request = request.newBuilder().url(target).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .build();
        defaultApi = build(client, BASE_URL).create(Api.class);
        helpApi = build(client, HELP_BASE_URL).create(HelpApi.class);
    }

    /**
     * Retrofit rejects a base address without a trailing slash and resolves each relative path
     * after it, so ask/list on the help service lands after co-qa/.
     */
    private static Retrofit build(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so threads racing on the first call still build only one client.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public Api getDefaultApi() {
        return defaultApi;
    }

    public HelpApi getDefaultHelpApi() {
        return helpApi;
    }

    /** Logs whole request and response bodies until resetLogLevel. */
    public void setLogBodyLevel() {
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public void resetLogLevel() {
        logging.setLevel(DEFAULT_LOG_LEVEL);
    }
}
