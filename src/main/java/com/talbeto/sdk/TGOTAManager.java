package com.talbeto.sdk;

/**
 * start() returns nothing, so the upgrade's progress, completion and failure reach the caller only
 * through the OTACallback set here.
 */
public interface TGOTAManager {

    /**
     * Set ota listener
     * @param callback
     */
    void setCallback(OTACallback callback);

    /**
     * Start to upgrade
     * @param filePath file path
     */
    void start(String filePath);

    /**
     * Ota update callback
     */
    interface OTACallback {
        /**
         * Update progress
         * @param value progress
         */
        void onProgress(int value);

        /**
         * Update completed
         */
        void onCompleted();

        /**
         * onError
         * @param t error
         */
        void onError(Throwable t);
    }
}
