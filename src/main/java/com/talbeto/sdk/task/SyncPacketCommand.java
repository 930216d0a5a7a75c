package com.talbeto.sdk.task;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.command.Message;

/**
 * Runs before every normal command, and also while a file sync holds the normal queue.
 */
public class SyncPacketCommand<T> extends PacketCommand<T> {
    public SyncPacketCommand(TGBleClient client, Message<T> message) {
        super(client, message);
    }
}
