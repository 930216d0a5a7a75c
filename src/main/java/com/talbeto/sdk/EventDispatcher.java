package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGDataUpdated;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the device's event packets (0x07: key 1 find phone, key 2 data updated, any other key a
 * plain event; the byte after the key is the argument) into TGEventListener calls.
 */
class EventDispatcher implements TGResponseListener {
    private final CopyOnWriteArrayList<TGEventListener> listeners = new CopyOnWriteArrayList<>();

    EventDispatcher(TGBleClient client) {
        client.addResponseListener(this);
    }

    void addListener(TGEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    void removeListener(TGEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onResponse(byte[] data, int type) {
        if (type != 0 || data.length < 2 || data[0] != 0x07) {
            return;
        }
        int arg = data.length > 2 ? data[2] & 0xff : 0;
        for (TGEventListener l : listeners) {
            switch (data[1]) {
                case 0x01:
                    l.onFindPhone(arg);
                    break;
                case 0x02:
                    l.onDataUpdated(new TGDataUpdated(arg));
                    break;
                default:
                    l.onEvent(data[1] & 0xff);
            }
        }
    }
}
