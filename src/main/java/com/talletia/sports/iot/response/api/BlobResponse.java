/*
 * Gson-mapped envelope for one downloaded blob item: its integer type, a timestamp, and a record
 * payload whose type T the caller picks.
 */
package com.talletia.sports.iot.response.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * Description：blob数据下载统一响应解析
 *
 */
public class BlobResponse<T> implements Serializable {
    private static final long serialVersionUID = -7206503904576347505L;

    @SerializedName("blobType")
    public int blobType;

    @SerializedName("timestamp")
    public long timestampMS;//时间戳

    @SerializedName("record")
    public T record;
}
