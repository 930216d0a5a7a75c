/*
 * Starts an AGPS file sync from a path and reports completion, progress and errors to every
 * registered OnSyncAgpsFileListener.
 */
package com.talbeto.sdk;

public interface TGAgpsManager {
    void syncAgpsFile(String path);

    void addOnSyncAgpsFileListener(TGAgpsManager.OnSyncAgpsFileListener listener);

    void removeOnSyncAgpsFileListener(TGAgpsManager.OnSyncAgpsFileListener listener);

    public interface OnSyncAgpsFileListener {
        void onCompleted();

        void onProgress(int progress);

        void onError(Throwable error);
    }
}
