package com.dradaria.scale.net.model;

import java.io.Serializable;

/**
 * Reply to a member action. Only code and msg have getters; data is held as a plain Object.
 */
public class MemberActionResponse implements Serializable {

    @i4.c_2("request_id")
    String requestId;
    @i4.c_2("code")
    int code;
    @i4.c_2("msg")
    String msg;
    @i4.c_2("data")
    Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
