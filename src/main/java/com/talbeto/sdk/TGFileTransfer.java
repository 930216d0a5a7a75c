package com.talbeto.sdk;

import java.io.File;

/**
 * Sends a file to the device: begin, content, end with its MD5; progress is in percent.
 */
public interface TGFileTransfer {
    void send(File file, String address, int type, TGProgressCallback<Void> callback);
}
