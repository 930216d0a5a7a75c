package com.talletia.sports.ble;

/**
 * Receives every packet from the watch as an upper-case hex string, e.g. "0201560001" (command 02,
 * key 01, then the data).
 */
public abstract class AbstractGTDataObserver {
    public abstract void onChanged(String data);
}
