/*
 * Turns a BodyData subclass into an OkHttp request body by serializing it with getBodyJson and
 * tagging it as UTF-8 JSON, the form the service interface's @Body parameters take.
 */
package com.talletia.sports.network.http;

import com.talletia.sports.network.data.BodyData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BodyHelper {
    public static <T extends BodyData> RequestBody toRequestBody(T requestBody) {
        String json = requestBody.getBodyJson();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
