package com.talbeto.sdk;

/**
 * @deprecated Use {@link TGDialManager#syncDial} instead
 */
@Deprecated
public class TGSyncClockDialManager {

    private final TGDialManager manager;

    TGSyncClockDialManager(TGBleClient client) {
        // Creates a new DialManagerImpl for the client, and every method here forwards to it.
        manager = new DialManagerImpl(client);
    }

    /**
     * Set sync listener
     */
    public void setCallback(TransferListener listener) {
        // No earlier listener is removed here before this one is added.
        manager.addOnSyncDialListener(listener);
    }

    /**
     * @param dialType dial type
     * @param filePath file path
     */
    public void start(int dialType, String filePath) {
        manager.syncDial(dialType, filePath);
    }

    /**
     * Redeclares the OnSyncDialListener methods without adding any, so an instance also works with
     * TGDialManager directly.
     */
    public interface TransferListener extends TGDialManager.OnSyncDialListener {

        @Override
        void onProgress(int progress);

        @Override
        void onCompleted();

        @Override
        void onError(Throwable error);
    }
}
