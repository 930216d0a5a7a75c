/*
 * Builds a Retrofit implementation of a given service interface, using Gson for response
 * conversion and an OkHttp client taken from Utils and passed through CloudHosts.apply.
 */
package com.talletia.sports.network.http;

import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.http.CloudHosts;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpsCall {
    /**
     * A new Retrofit instance is built on every call; relative endpoint paths resolve under the
     * base URL, whose trailing slash Retrofit requires.
     */
    public static <T> T createHttpCall(Class<T> clazz) {
        OkHttpClient client = Utils.getOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sports.example/sports/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(CloudHosts.apply(client))
                .build();

        return retrofit.create(clazz);
    }
}
