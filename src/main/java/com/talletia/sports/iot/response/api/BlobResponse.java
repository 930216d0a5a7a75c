package com.talletia.sports.iot.response.api;

import i4.c_2;

import java.io.Serializable;

/*
 * Description：blob数据下载统一响应解析
 *
 */
public class BlobResponse<T> implements Serializable {
    /**
     * Fixed value keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = -7206503904576347505L;

    @c_2("blobType")
    public int blobType;

    @c_2("timestamp")
    public long timestampMS;//时间戳

    @c_2("record")
    public T record;
}
