/*
 * Request body that declares no fields; its only content is the common header timestamp= plus the
 * current epoch milliseconds, built on each call.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class StartTimeFetchBody extends BaseNetData implements Serializable {

    public StartTimeFetchBody() {
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
