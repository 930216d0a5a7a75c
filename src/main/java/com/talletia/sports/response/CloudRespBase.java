package com.talletia.sports.response;

/**
 * The envelope of every cloud answer: a result code and its message.
 */
public class CloudRespBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
