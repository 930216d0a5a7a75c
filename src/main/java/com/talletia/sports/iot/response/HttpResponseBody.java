package com.talletia.sports.iot.response;

import i4.c_2;

import java.io.Serializable;

/**
 * 通用网络请求返回结构
 */
public class HttpResponseBody<T> implements Serializable {
    private static final long serialVersionUID = 3237963980860740585L;

    @c_2("code")
    public int code;
    @c_2("msg")
    public String message;
    @c_2("data")
    public T data;
}
