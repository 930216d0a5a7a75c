/*
 * Sends an AGPS file to the device as a file transfer tagged with TYPE_AGPS. The transfer's
 * progress, completion and error callbacks are forwarded to the registered OnSyncAgpsFileListener
 * objects through one shared FileSyncListeners instance.
 */
package com.talbeto.sdk;

import java.io.File;

class AgpsManagerImpl implements TGAgpsManager {
    /** File type of AGPS data in the file transfer. */
    static final int TYPE_AGPS = 0x03;
    private final TGBleClient client;
    /**
     * Maps the transfer's generic callbacks onto OnSyncAgpsFileListener's three methods. The same
     * instance is passed to every transfer that syncAgpsFile starts.
     */
    private final FileSyncListeners<OnSyncAgpsFileListener> listeners = new FileSyncListeners<OnSyncAgpsFileListener>() {
        void progress(OnSyncAgpsFileListener l, int percent) {
            l.onProgress(percent);
        }

        void completed(OnSyncAgpsFileListener l) {
            l.onCompleted();
        }

        void error(OnSyncAgpsFileListener l, Throwable t) {
            l.onError(t);
        }
    };

    AgpsManagerImpl(TGBleClient client) {
        this.client = client;
    }

    @Override
    public void syncAgpsFile(String path) {
        client.newFileTransfer().send(new File(path), null, TYPE_AGPS, listeners);
    }

    @Override
    public void addOnSyncAgpsFileListener(OnSyncAgpsFileListener listener) {
        // addIfAbsent ensures a listener added twice is registered only once.
        listeners.listeners.addIfAbsent(listener);
    }

    @Override
    public void removeOnSyncAgpsFileListener(OnSyncAgpsFileListener listener) {
        listeners.listeners.remove(listener);
    }
}
