/*
 * Generic Gson-mapped wrapper for a network reply: a numeric code, a message under "msg", and a
 * payload of type T under "data".
 */
package com.talletia.sports.iot.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通用网络请求返回结构
 */
public class HttpResponseBody<T> implements Serializable {
    private static final long serialVersionUID = 3237963980860740585L;

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public T data;
}
