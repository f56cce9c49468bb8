/*
 * Builds Retrofit service proxies for the app's REST interfaces, all sharing one OkHttpClient
 * created when this class first loads. Each getter passes a service interface and a base URL from
 * Container to createApi. createApi builds a fresh Retrofit that adapts calls to RxJava 2
 * observables and parses JSON with Gson. The region-check service uses checkRegionBaseUrl, and
 * every other getter uses Container.baseUrl as it stands at call time.
 */
package com.sellalio.property.moudle.network;

import android.util.Log;

import com.google.gson.Gson;
import com.sellalio.property.moudle.network.apiservice.CheckRegionApiService;
import com.sellalio.property.moudle.network.apiservice.GVApiService;
import com.sellalio.property.moudle.network.apiservice.HomeApiService;
import com.sellalio.property.moudle.network.apiservice.LoginApiService;
import com.sellalio.property.moudle.network.apiservice.MainApiService;
import com.sellalio.property.moudle.network.apiservice.OpenDoorApiService;
import com.sellalio.property.moudle.network.apiservice.ResetPwApiService;
import com.sellalio.property.moudle.network.apiservice.UserSettingApiService;
import com.sellalio.property.moudle.network.apiservice.WorkOrderApiService;
import com.sellalio.property.moudle.network.utils.AddHeadIntercept;
import com.sellalio.property.moudle.network.utils.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static OkHttpClient mOkHttpClient;

    static {
        // This runs once at class load, before any getter can execute, so mOkHttpClient is set
        // before createApi reads it.
        initOkHttpClient();
    }

    public static LoginApiService getLoginApiService() {
        return createApi(LoginApiService.class, Container.baseUrl);
    }

    public static ResetPwApiService getRestPwApiService() {
        return createApi(ResetPwApiService.class, Container.baseUrl);
    }

    public static HomeApiService getHomeApiService() {
        return createApi(HomeApiService.class, Container.baseUrl);
    }

    public static UserSettingApiService getUserSetttingApiService() {
        return createApi(UserSettingApiService.class, Container.baseUrl);
    }

    public static GVApiService getGVApiService() {
        return createApi(GVApiService.class, Container.baseUrl);
    }

    public static WorkOrderApiService getWorkOrderApiService() {
        return createApi(WorkOrderApiService.class, Container.baseUrl);
    }

    public static CheckRegionApiService getCheckRegionApiService() {
        return createApi(CheckRegionApiService.class, Container.checkRegionBaseUrl);
    }

    public static MainApiService getMainApiService() {
        return createApi(MainApiService.class, Container.baseUrl);
    }
    public static OpenDoorApiService getOpenDoorApiService() {
        return createApi(OpenDoorApiService.class, Container.baseUrl);
    }

    /**
     * A new Retrofit is built on every call, so a change to Container.baseUrl affects only
     * services created afterwards; services obtained earlier keep their old base. Retrofit's
     * baseUrl throws IllegalArgumentException for a URL it cannot parse or whose path does not end
     * in "/".
     */
    public static <T> T createApi(Class<T> clazz, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        return retrofit.create(clazz);
    }


    private static void initOkHttpClient() {
        // Sends OkHttp's log lines to Logcat at info level under the tag "network".
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("network", message);
            }
        });
        // 不记录请求头和请求体，避免令牌和密码进入日志
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    // Application interceptors run in the order they are added, so the header and
                    // token interceptors act on each request before the logger records it. The
                    // connect timeout is 30 s, and the write and read timeouts are 20 s each.
                    mOkHttpClient = new OkHttpClient.Builder().
                            addInterceptor(new AddHeadIntercept())
                            .addInterceptor(new TokenInterceptor())
                            .addInterceptor(interceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }

    }
}
