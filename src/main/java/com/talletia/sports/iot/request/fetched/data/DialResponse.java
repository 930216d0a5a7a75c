/*
 * Reads the result code, the message and a list of dials, each with id, name, picUrl and resUrl,
 * through read-only getters.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of watch/surface: the dials that can be downloaded.
 */
public class DialResponse implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private List<DialParser> dataList;

    public int getCode() {
        return code;
    }

    /**
     * Null when the answer has no data field; an empty array gives an empty list.
     */
    public List<DialParser> getDataList() {
        return dataList;
    }

    /**
     * One entry of data; its fields are filled only by Gson, and any missing one reads as null.
     */
    public static class DialParser implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("picUrl")
        private String picUrl;
        @SerializedName("resUrl")
        private String resUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getResUrl() {
            return resUrl;
        }
    }
}
