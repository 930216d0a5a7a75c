package com.talbeto.sdk;

/**
 * To use AgpsManager to sync AGPS file.
 * Adding a listener, you can receive callbacks about sync AGPS File's progress, completed or error.
 * @deprecated use {@link TGAgpsManager#syncAgpsFile} method replace.
 */
@Deprecated
public class TGSyncAGPSManager {

    private final TGAgpsManager manager;

    TGSyncAGPSManager(TGBleClient client) {
        // Each wrapper creates its own AgpsManagerImpl for the given client, and every method here
        // forwards to it.
        manager = new AgpsManagerImpl(client);
    }

    /**
     * Set sync listener
     */
    public void setCallback(OTACallback callback) {
        // No earlier callback is removed here before this one is added, so repeated calls may
        // leave several registered.
        manager.addOnSyncAgpsFileListener(callback);
    }

    /**
     * Sync AGPS file to device
     * @param filePath file path
     */
    public void start(String filePath){
        // Set the callback before this call, or the sync's progress and result have nowhere to go.
        manager.syncAgpsFile(filePath);
    }

    /**
     * TGSyncAGPSManager callback
     */
    public interface OTACallback extends TGAgpsManager.OnSyncAgpsFileListener {

        /**
         * To get AGPS sync file's progress
         * @param progress progress
         */
        @Override
        void onProgress(int progress);

        /**
         * AGPS sync file completed
         * @see TGAgpsManager.OnSyncAgpsFileListener
         */
        @Override
        void onCompleted();

        /**
         * AGPS sync file error
         * @param throwable error
         * @see TGAgpsManager.OnSyncAgpsFileListener
         */
        @Override
        void onError(Throwable throwable);
    }
}
