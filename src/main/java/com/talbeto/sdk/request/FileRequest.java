/*
 * Runs a file-transfer message as a sync command, and when reportProgress is set it forwards each
 * acknowledged packet to the content request's progress counting.
 */
package com.talbeto.sdk.request;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.command.FileMessages;
import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.SyncPacketCommand;

/**
 * A file transfer step; with reportProgress the content request reports each acknowledged packet.
 */
public class FileRequest<T> extends SyncPacketCommand<T> {
    private final boolean reportProgress;

    public FileRequest(TGBleClient client, Message<T> message) {
        this(client, message, false);
    }

    public FileRequest(TGBleClient client, Message<T> message, boolean reportProgress) {
        super(client, message);
        this.reportProgress = reportProgress;
    }

    @Override
    protected void onPacketDone(int index, int count) {
        // PacketCommand calls this after each reply parses; for other message types, or with
        // reportProgress false (the two-argument default), it does nothing.
        if (reportProgress && message instanceof FileMessages.FileContentRequest) {
            ((FileMessages.FileContentRequest) message).onPacketDone(index, count);
        }
    }
}
