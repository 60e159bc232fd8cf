/*
 * Builds one Retrofit lazily on the first getInstance and hands out service proxies from it. The
 * synchronized getter stops two threads from each building an instance.
 */
package com.obretix.app.http.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for all services: Gson bodies, RxJava 1 observables. Service paths are absolute.
 */
public class NetHttpApi {
    private static NetHttpApi sInstance;
    private Retrofit mRetrofit;

    private NetHttpApi() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(NetUrl.BASE_CLIENT_RES_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized NetHttpApi getInstance() {
        if (sInstance == null) {
            sInstance = new NetHttpApi();
        }
        return sInstance;
    }

    /**
     * Each call creates a new proxy, so callers can keep the result. All proxies share the one
     * OkHttpClient.
     */
    public <T> T getService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
