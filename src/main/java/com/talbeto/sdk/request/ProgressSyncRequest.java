package com.talbeto.sdk.request;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.SyncPacketCommand;

/**
 * An extended data sync step (GPS, SpO2, swim, football).
 */
public class ProgressSyncRequest<T> extends SyncPacketCommand<T> {
    public ProgressSyncRequest(TGBleClient client, Message<T> message) {
        super(client, message);
    }
}
