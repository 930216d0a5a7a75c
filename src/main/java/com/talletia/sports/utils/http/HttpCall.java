/*
 * Builds Retrofit service proxies with Gson conversion over the OkHttp client from Utils after
 * CloudHosts.apply; each call creates a new Retrofit instance.
 */
package com.talletia.sports.utils.http;

import com.talletia.sports.utils.Utils;

import javax.annotation.Nonnull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpCall {

    public static <T> T createHttpCall(final Class<T> clazz) {
        OkHttpClient okHttpClient = Utils.getOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://health.example/iot/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(CloudHosts.apply(okHttpClient))
                .build();
        return retrofit.create(clazz);
    }

    /**
     * Retrofit rejects a base URL not ending in "/", so url must end with one; the first overload
     * uses a fixed API base instead.
     */
    public static <T> T createHttpCall(final Class<T> clazz, @Nonnull String url) {
        OkHttpClient okHttpClient = Utils.getOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(CloudHosts.apply(okHttpClient))
                .build();
        return retrofit.create(clazz);
    }
}
