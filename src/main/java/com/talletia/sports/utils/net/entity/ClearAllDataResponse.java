/*
 * Gson-mapped reply to a clear-all-data request. parse turns the raw JSON text into an instance,
 * and getCode exposes its status.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talletia.sports.utils.Logs;

import java.io.Serializable;

public class ClearAllDataResponse implements Serializable {
    @SerializedName("code")
    int code;

    @SerializedName("msg")
    String msg;

    @SerializedName("request_id")
    String requestId;

    @SerializedName("data")
    Object data;

    public static ClearAllDataResponse parse (String data) {
        try {
            // Gson returns null for null or empty input without throwing, so that case reaches the
            // caller as null rather than as the fallback below.
            return new Gson().fromJson(data, ClearAllDataResponse.class);
        } catch (Exception e) {
            // On a parse exception the message and the raw text are logged. The method then
            // returns an empty instance, so its code reads as 0.
            Logs.e("NubiaHealth", "Json parse exception:" + e.getMessage() + ",data=" + data);
        }
        return new ClearAllDataResponse();
    }

    public int getCode() {
        return code;
    }
}
