package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.FetchType;
import com.talletia.sports.network.data.BodyData;

/**
 * Body of getProp: the path of the data to fetch.
 */
public class FetchPath extends BodyData {
    @SerializedName("path")
    private final String path;

    public FetchPath(FetchType type) {
        path = type.getPath();
    }
}
