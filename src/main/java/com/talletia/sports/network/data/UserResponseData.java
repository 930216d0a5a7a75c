/*
 * Maps a JSON response envelope: Gson fills mCode from "code" and mData, typed by the declared T,
 * from "data".
 */
package com.talletia.sports.network.data;

import com.google.gson.annotations.SerializedName;

public class UserResponseData<T> {
    @SerializedName("code")
    public int mCode;
    @SerializedName("data")
    public T mData;
}
