package com.talbeto.sdk;

public interface TGLogManager {
    /**
     * Export log files
     * @param type log type
     */
    public void export(int type);

    /**
     * Stop exporting log files
     */
    public void abortExport();

    /**
     * Observer for export(). Attach it with addListener and detach it with removeListener when it
     * is done.
     */
    public interface Listener {
        void onStart();

        void onResponse(byte[] data);

        void onCompleted();

        void onError(Throwable error);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);
}
