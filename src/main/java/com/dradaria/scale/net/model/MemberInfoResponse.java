package com.dradaria.scale.net.model;

import com.dradaria.scale.db.entitiy.ScaleUser;

import java.io.Serializable;
import java.util.List;

/**
 * Reply that lists members. data is decoded straight into ScaleUser records, and code and msg
 * carry the reply status.
 */
public class MemberInfoResponse implements Serializable {


    @i4.c_2("request_id")
    String requestId;
    @i4.c_2("code")
    int code;
    @i4.c_2("msg")
    String msg;
    @i4.c_2("data")
    List<ScaleUser> data;

    public int getCode() {
        return code;
    }

    public List<ScaleUser> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
