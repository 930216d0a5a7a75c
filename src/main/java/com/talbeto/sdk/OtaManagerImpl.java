/*
 * Firmware update: the file is sent through a new file transfer with TYPE_FIRMWARE and no address,
 * and its progress, completion and error go to the single OTACallback set here.
 */
package com.talbeto.sdk;

import java.io.File;

class OtaManagerImpl implements TGOTAManager {
    /** File type of firmware in the file transfer. */
    static final int TYPE_FIRMWARE = 0x01;
    private final TGBleClient client;
    private final FileSyncListeners<OTACallback> listeners = new FileSyncListeners<OTACallback>() {
        void progress(OTACallback l, int percent) {
            l.onProgress(percent);
        }

        void completed(OTACallback l) {
            l.onCompleted();
        }

        void error(OTACallback l, Throwable t) {
            l.onError(t);
        }
    };

    OtaManagerImpl(TGBleClient client) {
        this.client = client;
    }

    @Override
    public void setCallback(OTACallback callback) {
        // Replaces rather than adds, so there is at most one callback; null just clears it, and an
        // update then runs with nobody notified.
        listeners.listeners.clear();
        if (callback != null) {
            listeners.listeners.add(callback);
        }
    }

    @Override
    public void start(String filePath) {
        client.newFileTransfer().send(new File(filePath), null, TYPE_FIRMWARE, listeners);
    }
}
