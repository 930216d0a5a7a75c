package com.talbeto.sdk;

/**
 * Sees every packet the device sends: type 0 for command/event packets, 1 for log packets.
 */
public interface TGResponseListener {
    void onResponse(byte[] data, int type);
}
