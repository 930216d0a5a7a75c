package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGDataUpdated;

/**
 * Events the device raises on its own (packets with the event command 0x07).
 */
public interface TGEventListener {
    void onDataUpdated(TGDataUpdated data);

    void onEvent(int event);

    void onFindPhone(int operate);
}
