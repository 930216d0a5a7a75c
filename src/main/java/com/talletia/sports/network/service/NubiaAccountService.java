/*
 * Declares Retrofit calls that each POST a request body to the same account endpoint and differ
 * only in how the reply is decoded: as an envelope holding a token, as raw bytes, or as an
 * envelope holding a code.
 */
package com.talletia.sports.network.service;

import com.talletia.sports.network.data.UserResponseData;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NubiaAccountService {
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("account/nubia")
    Call<UserResponseData<NubiaAccessTokenValue>> getToken(@Body RequestBody body);

    /**
     * No explicit Content-Type header here, so the type comes from the RequestBody itself, and the
     * reply is left undecoded.
     */
    @POST("account/nubia")
    Call<ResponseBody> getData(@Body RequestBody body);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("account/nubia")
    Call<UserResponseData<Code>> getCode(@Body RequestBody body);

    /**
     * Gson fills code from the "code" key inside the envelope's data object, for example
     * {"code":0,"data":{"code":5}} gives mData.code 5.
     */
    class Code{
        public int code;
    }

    class NubiaAccessTokenValue{
        public String nubiaAccessToken;
    }
}
