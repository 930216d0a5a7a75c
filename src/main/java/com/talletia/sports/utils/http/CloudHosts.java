package com.talletia.sports.utils.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one cloud setting: every request to a host the app names (api.health.example, iot.example,
 * health.vendor.example ...) goes to the cloud server named by the system property
 * sports.cloud.url, by default http://127.0.0.1:8765. Scheme, host and port are replaced; the path
 * stays.
 */
public final class CloudHosts {
    public static final String PROPERTY = "sports.cloud.url";

    private static final Interceptor INTERCEPTOR = chain -> {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(rewrite(request.url())).build());
    };

    private CloudHosts() {
    }

    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = HttpUrl.get(System.getProperty(PROPERTY, "http://127.0.0.1:8765"));
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static String rewrite(String url) {
        return rewrite(HttpUrl.get(url)).toString();
    }

    /**
     * The client with the rewrite added; callers build their Retrofit or call on the result.
     */
    public static OkHttpClient apply(OkHttpClient client) {
        return client.newBuilder().addInterceptor(INTERCEPTOR).build();
    }
}
