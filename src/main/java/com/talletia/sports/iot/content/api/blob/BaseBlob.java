package com.talletia.sports.iot.content.api.blob;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.util.Map;

/**
 * A record's file that goes to the cloud through uploadBlob, under its blob key.
 */
public abstract class BaseBlob extends BaseNetData {
    /** uploadBlob's common-headers (timestamp, blobType, blobKey), given by the uploader; not in the body. */
    public transient String mCommonHeader;

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return mCommonHeader;
    }
}
