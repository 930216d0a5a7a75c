package com.talletia.sports.watch.source.network.data;

import com.talletia.sports.iot.request.OverWriteRule;
import com.talletia.sports.network.data.BodyData;

import java.util.List;
import java.util.Map;

/**
 * A body sent to the cloud: its JSON, the common-headers value of its call, and for history items
 * their time and the rules by which they replace a kept item.
 */
public abstract class BaseNetData extends BodyData {

    public abstract String getCommonHeader(Map<String, Object> commonParams);

    public long getTimestamp() {
        return 0;
    }

    public List<OverWriteRule.RuleItem> getHistoryOverWriteRule() {
        return null;
    }
}
