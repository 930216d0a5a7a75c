/*
 * Callback interface for BLE connection state changes, errors, and the ready signal with mac and
 * address.
 */
package com.talbeto.sdk;

/**
 * BLE连接的监听器
 */
public interface TGConnectionListener {
    void onConnectionStateChange(int state, String address);

    void onError(int error);

    void onReady(String mac, String address);
}
